/*
 * Two-button screen that starts one of two activities. onClick starts GeneratePass for the
 * generate button and SavePass for any other view, and SavePass started this way carries no key.
 * onAttach insists that the host implements the empty OnFragmentInteractionListener.
 */
package net.alrevel.wifiroutersettings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Opens the password generator or the list of saved passwords.
 */
public class PasswordToolsFragment extends Fragment implements View.OnClickListener {
    private OnFragmentInteractionListener listener;

    public void onAttach(Context context) {
        super.onAttach(context);
        if ((context instanceof OnFragmentInteractionListener)) {
            this.listener = ((OnFragmentInteractionListener) context);
            return;
        }
        throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_tools, container, false);
        getActivity().setTitle(getResources().getString(R.string.password_tools));
        view.findViewById(R.id.generatePassButton).setOnClickListener(this);
        view.findViewById(R.id.savedPassButton).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only two views get this listener, so the else branch means the saved-passwords button.
        // Without a key extra, SavePass hides its entry form and shows just the list.
        Class<?> screen = v.getId() == R.id.generatePassButton ? GeneratePass.class : SavePass.class;
        startActivity(new Intent(getActivity(), screen));
    }

    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    public interface OnFragmentInteractionListener {
    }
}
