package com.fenvidor.facility.activity;

import android.support.v7.app.AppCompatActivity;

// TEMPORARY placeholder so the rest compiles; replaced by the real screen.
public class RaiseTicketActivity extends AppCompatActivity {
}
