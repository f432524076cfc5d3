/*
 * Abstract fragment that owns its view binding and ViewModel. Subclasses supply the application,
 * the binding inflater, the repository and the ViewModel class. onCreateView inflates and keeps
 * the binding. onViewCreated then forces getViewModel(), which builds the ViewModel once through a
 * ViewModelFactory made from provideRepository() and provideApplication().
 */
package app.base.ui;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.dorvezo.android.network.RemoteDataSource;
import core.Repository;

/**
 * A fragment with its view binding, its ViewModel (made by ViewModelFactory from the fragment's
 * repository) and a Retrofit service builder at hand.
 */
public abstract class BaseBindingFragment<VM extends ViewModel, B extends ViewBinding, R extends Repository> extends Fragment {

    /**
     * Created with the fragment, one per instance.
     */
    private final RemoteDataSource remoteDataSource = new RemoteDataSource();
    /**
     * Null until onCreateView has run.
     */
    private B binding;
    private VM viewModel;

    public abstract Application provideApplication();

    public abstract ViewBinding inflateBinding(LayoutInflater inflater, ViewGroup container);

    public abstract Repository provideRepository();

    public abstract Class<VM> viewModelClass();

    public RemoteDataSource getRemoteDataSource() {
        return remoteDataSource;
    }

    public B getBinding() {
        return binding;
    }

    public VM getViewModel() {
        // Built on the first call and cached afterwards, so provideRepository() and
        // provideApplication() run only once per fragment instance.
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this, new ViewModelFactory(provideRepository(), provideApplication())).get(viewModelClass());
        }
        return viewModel;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast is unchecked. A binding of the wrong type only fails later, where B is used.
        binding = (B) inflateBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Creates the ViewModel as soon as the view exists, not on first use.
        getViewModel();
    }
}
