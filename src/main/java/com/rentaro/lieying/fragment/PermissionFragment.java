package com.rentaro.lieying.fragment;

import androidx.fragment.app.Fragment;

public class PermissionFragment extends Fragment {
}
