/*
 * Demo launcher that sets up ARouter with logging and debug mode, registers the drawing test
 * fragment and the design detail activity under their route paths, and initialises the HTTP engine
 * before inflating its layout. One button opens the detail screen through TRoute with a
 * URL-encoded urls parameter and index=0. The other button hides itself and adds the routed
 * drawing test fragment into the fragment container.
 */
package com.lorvelia.supreme.sdk.designonline;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvelia.supreme.sdk.designonline.drawing.DrawingTestFragment;
import com.lorvelia.supreme.sdk.designonline.route.RoutePath;
import com.lorvelia.supreme.sdk.net.TSDKHttpEngine;
import com.lorvelia.supreme.sdk.net.to8tosupport.client.TDSOHttpCertificateClient;
import com.lorvelia.troute.aroute.TRoute;
import com.lorvelia.troute.aroute.TRoutePath;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.openLog();
        ARouter.openDebug();
        // The register calls and both buttons' routing come after init on this same screen.
        ARouter.init(getApplication());
        ARouter.getInstance().register(RoutePath.drawingTestFragment, DrawingTestFragment.class);
        ARouter.getInstance().register(RoutePath.onlineDesignDetail, DesignOnlineDetailActivity.class);
        TSDKHttpEngine.init(TDSOHttpCertificateClient.defaultClient(this));
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TRoute.go("/onlineDesign/detail?urls=%5B%7B%22url%22%3A%22https%3A%2F%2Fcdn.sample-host.example%2Froam%2Fshow%2Fd8ae6b333b5b2f75.html%3Ft%3D1660878162%26position_name%3Donline_design%22%7D%2C%7B%22companyId%22%3A211248%2C%22yid%22%3A123123%7D%2C%7B%22url%22%3A%22https%3A%2F%2Fcdn.sample-host.example%2Froam%2Fshow%2Fd8ae6b333b5b2f75.html%3Ft%3D1660878162%26position_name%3Donline_design%22%7D%5D&index=0");

            }
        });
        findViewById(R.id.btn_d).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden first, so this button can add the fragment only once.
                findViewById(R.id.btn_d).setVisibility(View.GONE);

                Fragment f=TRoute.build(TRoutePath.TO8TO_BUILDER + "/onlineDesign/drawing/test");
                getSupportFragmentManager().beginTransaction().add(R.id.id_fragment,f).commit();
            }
        });

    }
}
