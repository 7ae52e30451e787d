package com.belriza.englishtohinditranslator.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriza.englishtohinditranslator.R;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import translator.app.ui.viewmodel.home.HomeViewModel;

public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState) {
        // Reuse the view model kept in the fragment's store, or create it with the default factory
        HomeViewModel homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        return root;
    }
}
