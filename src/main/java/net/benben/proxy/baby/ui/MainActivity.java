package net.benben.proxy.baby.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.roamvpn.free.proxy.R;

import net.benben.proxy.baby.app.AppCfg;

import unnamed.ConnectFragment;

/**
 * The launcher activity: it holds the app's screens in its container, the home screen first.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCfg.get().setHoldContext(getApplication());
        AppCfg.get().setHoldActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new ConnectFragment()).commit();
        }
    }

    /** Shows the screen over the current one; Back returns to it. */
    public void open(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().hide(fm.findFragmentById(R.id.container)).add(R.id.container, fragment)
                .addToBackStack(null).commit();
    }
}
