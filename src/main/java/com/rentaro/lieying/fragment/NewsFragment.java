package com.rentaro.lieying.fragment;

import androidx.fragment.app.Fragment;

public class NewsFragment extends Fragment {
}
