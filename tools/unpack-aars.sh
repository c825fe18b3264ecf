#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin), since Maven puts no AAR on a class path.
# Arguments: target folder, folder for R sources, main AARs and all AARs (':'-joined).
# Main AARs' classes go to target/classes, test-only ones (Robolectric's) to target/test-classes;
# then aapt makes R for the app and each AAR with resources, and the resource package Robolectric reads.
set -euo pipefail
target=$1 gen=$2 main=$3 all=$4
res=() pkgs=()
for aar in ${all//:/ }; do
  group=$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")
  dir=$target/aars/$group-$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  case ":$main:" in *":$aar:"*) out=$target/classes ;; *) out=$target/test-classes ;; esac
  mkdir -p "$out"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
  done
  if [ "$out" = "$target/classes" ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$gen" -F "$target/resources.ap_"
