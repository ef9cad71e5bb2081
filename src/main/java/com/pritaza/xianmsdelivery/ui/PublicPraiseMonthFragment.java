/*
 * Shows a rating breakdown in six rows, one per star level from five down to one plus a
 * not-evaluated row, all inflated from the shared fragment_public_praise layout. onViewCreated
 * looks up each row's order-count text, no-data text, row container and bar view. It then gives
 * every bar the same full progress, WeightUtil layout params, colour and horizontal orientation.
 * onResume and onPause report the page to Umeng analytics under this fragment's tag, so renaming
 * the tag means changing both calls.
 */
package com.pritaza.xianmsdelivery.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.util.WeightUtil;
import com.pritaza.xianmsdelivery.view.HorizontalScrollView;
import com.umeng.analytics.MobclickAgent;

/**
 * 月评价
 */
public class PublicPraiseMonthFragment extends Fragment {

    /**
     * Order-count labels, one per rating row; bound in onViewCreated and null before it runs.
     */
    private TextView tvFiveStarOrderNumber;
    private TextView tvFourStarOrderNumber;
    private TextView tvThreeStarOrderNumber;
    private TextView tvTwoStarOrderNumber;
    private TextView tvOneStarOrderNumber;
    private TextView tvNotEvaluatedOrderNumber;

    /**
     * No-data labels for the same six rows, kept in the same order: five stars down to one, then
     * not evaluated.
     */
    private TextView tvFiveStarNoData;
    private TextView tvFourStarNoData;
    private TextView tvThreeStarNoData;
    private TextView tvTwoStarNoData;
    private TextView tvOneStarNoData;
    private TextView tvNotEvaluatedNoData;

    /**
     * Row containers for the six ratings.
     */
    private RelativeLayout rlFiveStar;
    private RelativeLayout rlFourStar;
    private RelativeLayout rlThreeStar;
    private RelativeLayout rlTwoStar;
    private RelativeLayout rlOneStar;
    private RelativeLayout rlNotEvaluated;

    /**
     * Bar views of the project's own HorizontalScrollView type, not the Android widget of that
     * name; each one is configured in onViewCreated.
     */
    private HorizontalScrollView fiveStarHSV;
    private HorizontalScrollView fourStarHSV;
    private HorizontalScrollView threeStarHSV;
    private HorizontalScrollView twoStarHSV;
    private HorizontalScrollView oneStarHSV;
    private HorizontalScrollView notEvaluatedHSV;

    /**
     * Inflates with a null root, so the view is returned unattached and the XML root's layout
     * params are not resolved against container; the lint annotation covers that call.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_public_praise, null);
    }

    @Override
    public void onPause() {

        // This call is made before super.onPause, with the same tag string that onResume passes to
        // onPageStart, so the two calls pair up by name.
        MobclickAgent.onPageEnd("PublicPraiseMonthFragment");

        super.onPause();
    }

    /**
     * Called on every resume, so each visible span opens one page record, which the matching
     * onPageEnd closes.
     */
    @Override
    public void onResume() {

        MobclickAgent.onPageStart("PublicPraiseMonthFragment");

        super.onResume();
    }

    /**
     * Every lookup below assumes the layout holds a view of the cast type under each id; a missing
     * id leaves the field null, and for the bar views the very next call then throws
     * NullPointerException.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        tvFiveStarOrderNumber = (TextView) view.findViewById(R.id.tvFiveStarOrderNumber);
        tvFourStarOrderNumber = (TextView) view.findViewById(R.id.tvFourStarOrderNumber);
        tvThreeStarOrderNumber = (TextView) view.findViewById(R.id.tvThreeStarOrderNumber);
        tvTwoStarOrderNumber = (TextView) view.findViewById(R.id.tvTwoStarOrderNumber);
        tvOneStarOrderNumber = (TextView) view.findViewById(R.id.tvOneStarOrderNumber);
        tvNotEvaluatedOrderNumber = (TextView) view.findViewById(R.id.tvNotEvaluatedOrderNumber);

        tvFiveStarNoData = (TextView) view.findViewById(R.id.tvFiveStarNoData);
        tvFourStarNoData = (TextView) view.findViewById(R.id.tvFourStarNoData);
        tvThreeStarNoData = (TextView) view.findViewById(R.id.tvThreeStarNoData);
        tvTwoStarNoData = (TextView) view.findViewById(R.id.tvTwoStarNoData);
        tvOneStarNoData = (TextView) view.findViewById(R.id.tvOneStarNoData);
        tvNotEvaluatedNoData = (TextView) view.findViewById(R.id.tvNotEvaluatedNoData);

        rlFiveStar = (RelativeLayout) view.findViewById(R.id.rlFiveStar);
        rlFourStar = (RelativeLayout) view.findViewById(R.id.rlFourStar);
        rlThreeStar = (RelativeLayout) view.findViewById(R.id.rlThreeStar);
        rlTwoStar = (RelativeLayout) view.findViewById(R.id.rlTwoStar);
        rlOneStar = (RelativeLayout) view.findViewById(R.id.rlOneStar);
        rlNotEvaluated = (RelativeLayout) view.findViewById(R.id.rlNotEvaluated);

        // Each bar is set up in the same four steps: progress, then layout params from a new
        // WeightUtil built on the host activity, then colour, then orientation.
        fiveStarHSV = (HorizontalScrollView) view.findViewById(R.id.fiveStarHSV);
        fiveStarHSV.setProgress(1.0); // 设置百分比 此处为进度条进度
        (new WeightUtil(getActivity())).applyLayoutParams(fiveStarHSV);
        fiveStarHSV.setRateBackgroundColor("#2fb3f6"); // 进度条颜色
        fiveStarHSV.setOrientation(LinearLayout.HORIZONTAL);

        // getActivity is non-null here because onViewCreated runs while the fragment is attached
        // to its activity.
        fourStarHSV = (HorizontalScrollView) view.findViewById(R.id.fourStarHSV);
        fourStarHSV.setProgress(1.0); // 设置百分比 此处为进度条进度
        (new WeightUtil(getActivity())).applyLayoutParams(fourStarHSV);
        fourStarHSV.setRateBackgroundColor("#2fb3f6"); // 进度条颜色
        fourStarHSV.setOrientation(LinearLayout.HORIZONTAL);

        threeStarHSV = (HorizontalScrollView) view.findViewById(R.id.threeStarHSV);
        threeStarHSV.setProgress(1.0); // 设置百分比 此处为进度条进度
        (new WeightUtil(getActivity())).applyLayoutParams(threeStarHSV);
        threeStarHSV.setRateBackgroundColor("#2fb3f6"); // 进度条颜色
        threeStarHSV.setOrientation(LinearLayout.HORIZONTAL);

        twoStarHSV = (HorizontalScrollView) view.findViewById(R.id.twoStarHSV);
        twoStarHSV.setProgress(1.0); // 设置百分比 此处为进度条进度
        (new WeightUtil(getActivity())).applyLayoutParams(twoStarHSV);
        twoStarHSV.setRateBackgroundColor("#2fb3f6"); // 进度条颜色
        twoStarHSV.setOrientation(LinearLayout.HORIZONTAL);

        oneStarHSV = (HorizontalScrollView) view.findViewById(R.id.oneStarHSV);
        oneStarHSV.setProgress(1.0); // 设置百分比 此处为进度条进度
        (new WeightUtil(getActivity())).applyLayoutParams(oneStarHSV);
        oneStarHSV.setRateBackgroundColor("#2fb3f6"); // 进度条颜色
        oneStarHSV.setOrientation(LinearLayout.HORIZONTAL);

        // The not-evaluated bar gets the same full progress and colour as the star bars.
        notEvaluatedHSV = (HorizontalScrollView) view.findViewById(R.id.notEvaluatedHSV);
        notEvaluatedHSV.setProgress(1.0); // 设置百分比 此处为进度条进度
        (new WeightUtil(getActivity())).applyLayoutParams(notEvaluatedHSV);
        notEvaluatedHSV.setRateBackgroundColor("#2fb3f6"); // 进度条颜色
        notEvaluatedHSV.setOrientation(LinearLayout.HORIZONTAL);
    }
}
