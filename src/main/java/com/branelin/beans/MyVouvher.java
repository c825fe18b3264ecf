/*
 * Holds one voucher's data as plain text fields with a getter and setter each, and nothing more.
 * Values are stored as given, with no parsing or checks, so coordinates, dates, offers and image
 * paths all stay strings. The two list adapters read these fields directly to fill their rows, and
 * the detail screen receives a whole instance of this class.
 */
package com.branelin.beans;

public class MyVouvher {
	String redeem_code;
	String vochure_id;
	/**
	 * Image path loaded by the home page adapter; the QR field below is loaded by the my-vouchers
	 * adapter instead.
	 */
	String vochure_image;
	String vochure_address;
	/**
	 * Latitude and longitude are kept as text, so any numeric use needs parsing first.
	 */
	String vochure_lat;
	String vochure_lng;

	/**
	 * Printed as-is after the "Valid Until :  " prefix in both adapters.
	 */
	String vochure_validUntil;
	/**
	 * Shown by the home page adapter with "Off" on the line below.
	 */
	String vochure_offers;
	/**
	 * Both adapters show a blank title when this equals the text "null", and they call equals on
	 * it, so it must not be null when a row is bound.
	 */
	String vochure_title;
	/**
	 * Loaded into the row image by MyVouvherListAdapter.
	 */
	String vochure_qr_image;
	String vochure_phonenumber;
	String vochure_website;
	String vochure_about;

	public String getRedeem_code() {
		return redeem_code;
	}

	public void setRedeem_code(String redeem_code) {
		this.redeem_code = redeem_code;
	}

	public String getVochure_id() {
		return vochure_id;
	}

	public void setVochure_id(String vochure_id) {
		this.vochure_id = vochure_id;
	}

	public String getVochure_image() {
		return vochure_image;
	}

	public void setVochure_image(String vochure_image) {
		this.vochure_image = vochure_image;
	}

	public String getVochure_address() {
		return vochure_address;
	}

	public void setVochure_address(String vochure_address) {
		this.vochure_address = vochure_address;
	}

	public String getVochure_lat() {
		return vochure_lat;
	}

	public void setVochure_lat(String vochure_lat) {
		this.vochure_lat = vochure_lat;
	}

	public String getVochure_lng() {
		return vochure_lng;
	}

	public void setVochure_lng(String vochure_lng) {
		this.vochure_lng = vochure_lng;
	}

	public String getVochure_validUntil() {
		return vochure_validUntil;
	}

	public void setVochure_validUntil(String vochure_validUntil) {
		this.vochure_validUntil = vochure_validUntil;
	}

	public String getVochure_offers() {
		return vochure_offers;
	}

	public void setVochure_offers(String vochure_offers) {
		this.vochure_offers = vochure_offers;
	}

	public String getVochure_title() {
		return vochure_title;
	}

	public void setVochure_title(String vochure_title) {
		this.vochure_title = vochure_title;
	}

	public String getVochure_qr_image() {
		return vochure_qr_image;
	}

	public void setVochure_qr_image(String vochure_qr_image) {
		this.vochure_qr_image = vochure_qr_image;
	}

	public String getVochure_phonenumber() {
		return vochure_phonenumber;
	}

	public void setVochure_phonenumber(String vochure_phonenumber) {
		this.vochure_phonenumber = vochure_phonenumber;
	}

	public String getVochure_website() {
		return vochure_website;
	}

	public void setVochure_website(String vochure_website) {
		this.vochure_website = vochure_website;
	}

	public String getVochure_about() {
		return vochure_about;
	}

	public void setVochure_about(String vochure_about) {
		this.vochure_about = vochure_about;
	}

}
