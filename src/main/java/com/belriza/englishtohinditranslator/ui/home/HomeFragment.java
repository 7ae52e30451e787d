package com.belriza.englishtohinditranslator.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriza.englishtohinditranslator.R;

import b.n.d.m;
import b.q.b0;
import b.q.c0;
import b.q.e0;
import b.q.f0;
import b.q.z;

import translator.app.ui.viewmodel.home.HomeViewModel;

public class HomeFragment extends m {

    @Override
    public View Z(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState) {
        // Reuse the view model kept in the fragment's store, or create it with the default factory
        f0 viewModelStore = k();
        b0 factory = h();
        String canonicalName = HomeViewModel.class.getCanonicalName();
        // Without a canonical name no stable key exists.
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        Class<HomeViewModel> modelClass = HomeViewModel.class;
        // Same key on every call, so an existing entry of this class is reused.
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        z viewModel = viewModelStore.a.get(key);
        if (modelClass.isInstance(viewModel)) {
            if (factory instanceof e0) {
                ((e0) factory).b(viewModel);
            }
        } else {
            viewModel = factory instanceof c0 ? ((c0) factory).c(key, HomeViewModel.class) : factory.a(HomeViewModel.class);
            // put returns the overwritten entry, which gets a() so it is not left behind.
            z previous = viewModelStore.a.put(key, viewModel);
            if (previous != null) {
                previous.a();
            }
        }
        HomeViewModel homeViewModel = (HomeViewModel) viewModel;
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        return root;
    }
}
