package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import net.benben.proxy.baby.ui.MainActivity;

/**
 * A screen of MainActivity: initViews runs once its view exists, before the screen is STARTED;
 * navigator opens the next screen.
 */
public abstract class BaseFragment extends Fragment {
    public MainActivity navigator;

    public abstract void initViews();

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navigator = (MainActivity) requireActivity();
        initViews();
    }
}
