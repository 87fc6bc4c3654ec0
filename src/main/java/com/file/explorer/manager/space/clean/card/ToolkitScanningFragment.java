/*
 * Plays a looping scanning animation and logs a scanning page-view event. The function and from
 * arguments come from newInstance, and an empty function counts as BOOST. BATTERY gets its own
 * animation and every other function, CPUCOOL included, gets the boost one, while the stat event
 * has separate names for BATTERY and CPUCOOL. onDestroyView cancels the animation because it
 * repeats without end.
 */
package com.file.explorer.manager.space.clean.card;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.file.explorer.foundation.utils.StatisUtils;
import com.file.explorer.manager.space.clean.R;

public class ToolkitScanningFragment extends Fragment {
    public LottieAnimationView animationView;
    public String function, from;

    public static ToolkitScanningFragment newInstance(String function, String from) {
        Bundle args = new Bundle();
        args.putString("function", function);
        args.putString("from", from);
        ToolkitScanningFragment fragment = new ToolkitScanningFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scanning, container, false);
    }

    @Override
    public void onDestroyView() {
        animationView.cancelAnimation();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle=getArguments();
        if(bundle!=null){
             function=bundle.getString("function");
             from=bundle.getString("from");
        }
        if(TextUtils.isEmpty(function)){
            function = "BOOST";
        }
        animationView = view.findViewById(R.id.lottieView);
        // A repeat count of -1 loops forever, restarting from the first frame each time.
        animationView.setRepeatMode(ValueAnimator.RESTART);
        animationView.setRepeatCount(-1);
        // Images referenced by the animation JSON are loaded from the scan/images assets folder.
        animationView.setImageAssetsFolder("scan/images");
        if(function.equals("BATTERY")){
            animationView.setAnimation("scan/battery.json");
        }else{
            animationView.setAnimation("scan/boost.json");
        }
        animationView.playAnimation();

        reportScanningShow(function);

    }

    /**
     * Maps BATTERY to saver_scanning_pv, CPUCOOL to cooler_scanning_pv and anything else to
     * boost_scanning_pv, then logs it with the from argument.
     */
    private void reportScanningShow(String function){
        String event;
        if(TextUtils.isEmpty(function)){
            function="BOOST";
        }
        switch (function){
            case "BATTERY":
                event="saver_scanning_pv";
                break;
            case "CPUCOOL":
                event="cooler_scanning_pv";
                break;
            default:
                event="boost_scanning_pv";
                break;
        }

        StatisUtils.logEventWithParam(getContext(),event,"from",from);
    }
}
