/*
 * Keeps the view model's networkConnection in step with the device's default network. The
 * constructor registers a callback, posts the current state once, and unregisters the callback
 * when the activity is destroyed. The callback posts true when a network becomes available and
 * false when it is lost.
 */
package connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.obvomex.baselibrary.utils.NetworkViewModel
import utils.ConnectionCheck

/** Posts the device's connectivity into [NetworkViewModel.networkConnection] while the activity lives. */
class NetworkMonitor(private val activity: ComponentActivity, private val viewModel: NetworkViewModel) {
    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = viewModel.networkConnection.postValue(true)
        override fun onLost(network: Network) = viewModel.networkConnection.postValue(false)
    }

    init {
        val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        manager.registerDefaultNetworkCallback(callback)
        // The callback reports only changes, so the present state is posted here for observers
        // that read before any change arrives.
        viewModel.networkConnection.postValue(ConnectionCheck.isConnected(activity))
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = manager.unregisterNetworkCallback(callback)
        })
    }
}
