package com.belriza.englishtohinditranslator.ui.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.belriza.englishtohinditranslator.R;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import translator.app.ui.viewmodel.gallery.GalleryViewModel;

public class GalleryFragment extends Fragment {

    public GalleryViewModel galleryViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState) {
        // Reuse the view model kept in the fragment's store, or create it with the default factory
        ViewModelStore viewModelStore = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        String canonicalName = GalleryViewModel.class.getCanonicalName();
        // Local and anonymous classes have no canonical name, so no stable store key could be
        // built for them.
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        Class<GalleryViewModel> modelClass = GalleryViewModel.class;
        // One fixed key per class, so every call against the same store finds the same entry.
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        ViewModel viewModel = new ViewModelProvider(viewModelStore, factory).get(key, modelClass);
        galleryViewModel = (GalleryViewModel) viewModel;
        View root = inflater.inflate(R.layout.fragment_gallery, container, false);
        final TextView textView = root.findViewById(R.id.text_gallery);
        LiveData text = galleryViewModel.text;
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // Checked before observing, so no observer is registered without an owner.
        if (viewLifecycleOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        text.observe(viewLifecycleOwner, new Observer() {
            @Override
            public void onChanged(Object o) {
                // A non-String value would throw here.
                String s = (String) o;
                textView.setText(s);
            }
        });
        return root;
    }
}
