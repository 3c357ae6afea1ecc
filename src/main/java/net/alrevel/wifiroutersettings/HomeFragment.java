/*
 * Start screen whose buttons hand each tap to the host activity. onAttach requires the host to
 * implement HomeFragmentListener, onCreateView wires six buttons to this fragment, and onClick
 * maps the tapped view's id to one listener call. The listener reference lives only between attach
 * and detach.
 */
package net.alrevel.wifiroutersettings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Start screen: one button per action that the host activity offers.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    private HomeFragmentListener listener;

    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface fails at attach time rather than on the first tap.
        if ((context instanceof HomeFragmentListener)) {
            this.listener = ((HomeFragmentListener) context);
            return;
        }
        throw new RuntimeException(context.toString() + " must implement HomeFragmentListener");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Resets the toolbar title each time the view is built, since other screens set their own.
        getActivity().setTitle(getResources().getString(R.string.app_name));
        int[] buttons = {R.id.home_router_settings, R.id.home_router_passwords, R.id.home_router_info,
                R.id.home_router_tools, R.id.home_about_app, R.id.home_share_app};
        for (int id : buttons)
            view.findViewById(id).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids outside the six wired buttons fall through with no call.
        if (id == R.id.home_router_settings) {
            listener.showRouterSettings();
        } else if (id == R.id.home_router_passwords) {
            listener.showRouterPasswords();
        } else if (id == R.id.home_router_info) {
            listener.showRouterInfo();
        } else if (id == R.id.home_router_tools) {
            listener.showRouterTools();
        } else if (id == R.id.home_about_app) {
            listener.showAboutApp();
        } else if (id == R.id.home_share_app) {
            listener.shareApp();
        }
    }

    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment holds no reference to an activity it has left.
        this.listener = null;
    }

    public interface HomeFragmentListener {
        void showRouterSettings();

        void showRouterPasswords();

        void showRouterInfo();

        void showRouterTools();

        void showAboutApp();

        void shareApp();
    }
}
