/*
 * Shows one image full-screen in a zoomable view and closes its activity when the image is
 * touched. newInstance stores a relative image path in the fragment arguments. initView reads that
 * path back, prefixes the site host to form theUrl and finds the image view. initData then gives
 * that URL to the shared ImageLoader and adds the touch listener, so it depends on initView having
 * run first.
 */
package com.quaneza.uooyoo.fragment.moreTopicsFragment;

import android.os.Bundle;
import android.view.View;

import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.fragment.BaseFragment;
import com.quaneza.uooyoo.globle.App;
import com.quaneza.uooyoo.globle.ImageLoaderOptions;
import com.quaneza.uooyoo.ui.OnImageTouchedListener;
import com.quaneza.uooyoo.ui.ZoomableImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

//图片查看的Fragment对象
public class topicimageFragment extends BaseFragment {
    private String theUrl;
    private String imageUrl;
    private ZoomableImageView iv_image_detales;

    /**
     * The path goes into the arguments Bundle rather than a field because Android keeps arguments
     * when it re-creates the fragment.
     */
    public static topicimageFragment newInstance(String imageUrl) {

        topicimageFragment fragment = new topicimageFragment();

        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", imageUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            imageUrl = bundle.getString("imageUrl");
        }
        View view = View.inflate(App.context, R.layout.activity_image, null);

        theUrl = "http://www.wellness.example" + imageUrl;

        iv_image_detales = view.findViewById(R.id.iv_image_detales);
        return view;
    }

    @Override
    public void initData() {
        ImageLoader.getInstance().displayImage(theUrl, iv_image_detales, ImageLoaderOptions.fadeinOnly_options);

        iv_image_detales.setOnImageTouchedListener(new OnImageTouchedListener() {
            @Override
            public void onImageTouched() {
                // Touching the image is the way out of this screen; the custom transition is set
                // right after finish so the exit animates.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.enteranim_splash, R.anim.exitanim_splash);
            }
        });

    }


}
