/*
 * Hosts the signed-in user's screens inside a navigation drawer. It fills the drawer header from
 * the values SessionManager stored at login, places the home voucher fragment in the content
 * frame, and wires each drawer row to close the drawer and swap in its fragment. onCreate needs a
 * fixed order: the session must exist before the header reads from it, and initNavigationDrawer
 * must look up the row layouts before setOnClickListener attaches listeners to them. Signing out
 * clears the session and returns to HomeLoginActivity.
 */
package com.branelin.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VerdeAmarelad.R;
import com.squareup.picasso.Picasso;
import com.branelin.fragments.AboutFragment;
import com.branelin.fragments.EditProfileFragment;
import com.branelin.fragments.FAQFragment;
import com.branelin.fragments.HomeVoucherFragment;
import com.branelin.fragments.MyVoucherFragment;
import com.branelin.javaclass.CircleTransform;
import com.branelin.utility.SessionManager;

public class DashboardActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public ImageView profileImage;
    public TextView profileName;
    public TextView profileEmail;
    LinearLayout setting_layout,backLayout,navHeaderDashboard,settingLayout;

    SessionManager sessionManager;
    LinearLayout myvoucherLayout,faqLayout,aboutLayout,signoutLayout;
    LinearLayout closeLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Must be created before initNavigationDrawer, which reads the name, email and image URL
        // from it.
        sessionManager=new SessionManager(getApplicationContext());
        initNavigationDrawer();
       setOnClickListener();
    }
    public void  initView()
    {


    }
    public void initNavigationDrawer()
    {
        navHeaderDashboard=findViewById(R.id.nav_header_dashboard);
        backLayout = navHeaderDashboard.findViewById(R.id.backlayout);
        settingLayout=navHeaderDashboard.findViewById(R.id.setting_layout);
        profileImage=navHeaderDashboard.findViewById(R.id.profile_image);
        profileName=navHeaderDashboard.findViewById(R.id.profile_name);
        profileEmail=navHeaderDashboard.findViewById(R.id.profile_email);
        // If one of the names was never stored, the header shows only the other name and the space
        // between them.
        profileName.setText(sessionManager.getFirstname()+" "+sessionManager.getLastname());
        profileEmail.setText(sessionManager.getEmailaddress());
        // Picasso shows default_user while loading and if the load fails. Any exception thrown
        // while setting up the request is ignored, so the header still appears without a picture.
        try {
            Picasso.with(this).load(sessionManager.getImage_url()).transform(new CircleTransform()).placeholder(R.drawable.default_user)
                    .error(R.drawable.default_user).into(profileImage);
        }catch (Exception e){

        }

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDrawer();
            }
        });

        myvoucherLayout=findViewById(R.id.myvoucher_layout);
        faqLayout=findViewById(R.id.faq_layout);
        aboutLayout=findViewById(R.id.about_layout);
        signoutLayout=findViewById(R.id.signout_layout);
        closeLayout =findViewById(R.id.close_layout);
        // The home fragment is committed without addToBackStack, so it is the bottom of the stack
        // and pressing back on it leaves the activity.
        HomeVoucherFragment homeVoucherFragment=new HomeVoucherFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.contant_frame,homeVoucherFragment,"").commit();
    }
    public void setOnClickListener()
    {
        // Every row listener closes the drawer before switching content, so the chosen screen is
        // visible at once.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDrawer();
            }
        });
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDrawer();
                EditProfileFragment editProfileFragment=new EditProfileFragment();
                // Pages opened from the drawer are added to the back stack, so back returns to the
                // page shown before, down to the home vouchers.
                getSupportFragmentManager().beginTransaction().replace(R.id.contant_frame,editProfileFragment,"").addToBackStack(null).commit();

            }
        });
        myvoucherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDrawer();
                MyVoucherFragment myVoucherFragment=new MyVoucherFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.contant_frame,myVoucherFragment,"").addToBackStack(null).commit();

            }
        });
        faqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDrawer();
                FAQFragment faqFragment=new FAQFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.contant_frame,faqFragment,"").addToBackStack(null).commit();

            }
        });
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDrawer();
                AboutFragment aboutFragment=new AboutFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.contant_frame,aboutFragment,"").addToBackStack(null).commit();

            }
        });
        signoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(DashboardActivity.this);
                //Setting Dialog title
                alertDialog.setTitle("Confirm Logout...");
                //Setting Dialog message
                alertDialog.setMessage("Are you sure you want to logout?");
                //On pressing confirm button
                alertDialog.setPositiveButton("confirm", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                      // The session is cleared before HomeLoginActivity starts. finish then takes
                      // the dashboard out of the back stack, so back can't return to the signed-in
                      // screens.
                      sessionManager.setClear();
                      Intent intent=new Intent(DashboardActivity.this,HomeLoginActivity.class);
                      startActivity(intent);
                      finish();

                    }
                });

                alertDialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                alertDialog.show();

            }
        });



        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDrawer();
            }
        });


    }
    public void displayView(byte key, Bundle values)
    {
    }
   /**
    * Opens the drawer only when it is closed; openDrawerforoutsise below calls openDrawer with no
    * check.
    */
   public void openDrawer()
   {
       DrawerLayout drawer = findViewById(R.id.drawer_layout);
       if (!drawer.isDrawerOpen(GravityCompat.START))
           drawer.openDrawer(GravityCompat.START);
   }
    public void openDrawerforoutsise()
    {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
    }

    public void  closeDrawer(){
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The open check lets drawer rows and the back button call this safely when the drawer is
        // already shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer. Only when the drawer is closed does it pop a fragment
        // or finish the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Returning true consumes the settings item, which has no action of its own.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as the selected one.
        return true;
    }

    public void disableOpenSlide()
    {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // While locked closed the user can't swipe the drawer open, but openDrawer from code still
        // opens it. enableOpenSlide brings swiping back.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
    public void enableOpenSlide()
    {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
}
