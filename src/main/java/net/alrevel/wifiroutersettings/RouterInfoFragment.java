/*
 * Builds a text summary of the current Wi-Fi link from NetworkUtils. The DHCP fields give gateway,
 * server, netmask, DNS and lease; getLocalAddress gives the device address; and
 * getGatewayAddresses adds the two usual router addresses. Without a DHCP lease, only the no-Wi-Fi
 * text is shown.
 */
package net.alrevel.wifiroutersettings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Shows the Wi-Fi connection's addresses as labelled lines.
 */
public class RouterInfoFragment extends Fragment {
    private InfoFragmentListener listener;

    public void onAttach(Context context) {
        super.onAttach(context);
        if ((context instanceof InfoFragmentListener)) {
            this.listener = ((InfoFragmentListener) context);
            return;
        }
        throw new RuntimeException(context.toString() + " must implement InfoFragmentListener");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_router_info, container, false);
        getActivity().setTitle(getResources().getString(R.string.router_info));
        TextView infoText = (TextView) view.findViewById(R.id.infoText);
        String[] dhcp = NetworkUtils.getDhcpAddresses(getActivity());
        // A null array means there is no lease, and indexing it below would fail, so the screen
        // stops here.
        if (dhcp == null) {
            infoText.setText(getString(R.string.noWifiText));
            return view;
        }
        String[] gateways = NetworkUtils.getGatewayAddresses(getActivity());
        infoText.setText("IP address: " + NetworkUtils.getLocalAddress(getActivity())
                + "\nGateway: " + dhcp[2]
                + "\nDHCP server: " + dhcp[6]
                + "\nNetmask: " + dhcp[5]
                + "\nDNS 1: " + dhcp[0]
                + "\nDNS 2: " + dhcp[1]
                + "\nLease: " + dhcp[4] + " s"
                + "\nRouter addresses: " + (gateways == null ? "" : gateways[0] + ", " + gateways[1]));
        return view;
    }

    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    public interface InfoFragmentListener {
    }
}
