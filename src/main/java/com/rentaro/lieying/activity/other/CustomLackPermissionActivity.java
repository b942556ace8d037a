package com.rentaro.lieying.activity.other;

import androidx.appcompat.app.AppCompatActivity;

public class CustomLackPermissionActivity extends AppCompatActivity {
}
