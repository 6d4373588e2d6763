/*
 * Runs the launch sequence as a queue of step keys, then opens MainActivity. onCreate fills
 * splashSteps with four steps on first start (database load, privacy prompt, permissions, splash
 * progress) or two otherwise. runNextStep removes and runs the head of the queue on each call.
 * Steps that complete at once call runNextStep again directly. The privacy step waits for
 * btn_agree in onClick, and the splash step hands control to the listeners on its progress
 * animator. Once the queue is empty, runNextStep starts MainActivity and finishes this activity.
 */
package com.android.idiom.hero.ui.activity;

import activityhelper.UserAgreementSpan;
import activityhelper.DisagreeClickListener;
import activityhelper.AdLoadListener;
import activityhelper.GuideController;
import activityhelper.ProgressUpdateListener;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.idiom.hero.MainActivity;
import com.android.idiom.hero.R;
import com.android.idiom.hero.dao.base.DataManager;
import com.garmelio.jaguar.guar.base.App;

import java.util.ArrayList;
import java.util.Arrays;

import androidx.core.content.ContextCompat;

import app.idiom.GuideClickListener;

import app.core.common.data.config.store.AppConfigStore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.tabs.BaseActivity;

public final class SplashActivity extends BaseActivity implements View.OnClickListener {

    /***
     * 展示开屏广告
     */
    private static final String STEP_SPLASH_AD = "step_splash_ad";
    /***
     * 申请权限
     */
    private static final String STEP_REQUEST_PERMISSIONS = "step_request_perm";
    /***
     * 展示隐私政策和用户协议
     */
    private static final String STEP_PRIVACY_DESCRIPTION = "step_privacy_description";
    /***
     * 下载db文件
     */
    private static final String STEP_DOWNLOAD_DB_FILES = "step_download_db";

    /**
     * The current progress animator, kept so it can be cancelled when replaced or in onDestroy.
     */
    @Nullable
    public ValueAnimator splashAnimator;
    /**
     * Pending step keys in run order. Each runNextStep call removes one.
     */
    @NotNull
    public final ArrayList<String> splashSteps;

    public SplashActivity() {
        splashSteps = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfigStore prefs = AppConfigStore.INSTANCE;
        // The key defaults to true, so a missing value counts as a first start and adds the
        // database and privacy steps.
        if (prefs.getMmkv().getBoolean("is_app_first_start", true)) {
            splashSteps.addAll(Arrays.asList(new String[]{
                    STEP_DOWNLOAD_DB_FILES, STEP_PRIVACY_DESCRIPTION,
                    STEP_REQUEST_PERMISSIONS, STEP_SPLASH_AD
            }));
        } else {
            splashSteps.addAll(Arrays.asList(new String[]{STEP_REQUEST_PERMISSIONS, STEP_SPLASH_AD}));
        }
        runNextStep();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    /**
     * 执行下一个步骤，全部执行完后进入主页
     */
    public final void runNextStep() {
        if (splashSteps.size() == 0) {
            Intent gotoMainActivityIntent = new Intent(this, MainActivity.class);
            startActivity(gotoMainActivityIntent);
            finish();
            return;
        }
        // The step is removed before it runs, so a nested or later runNextStep call continues with
        // the following step.
        String currentStep = splashSteps.remove(0);
        switch (currentStep) {
            case STEP_DOWNLOAD_DB_FILES:
                // Loads with the application context. The next step runs as soon as load returns.
                DataManager.INSTANCE.load(App.getAppContext(), null);
                runNextStep();
                break;
            case STEP_PRIVACY_DESCRIPTION: {
                SpannableString descText = new SpannableString(getString(R.string.text_privacy_hint));
                // Each marker is six characters: the two book-title marks plus four inside.
                // indexOf plus 6 therefore covers exactly the marker; for example, a marker at 12
                // spans 12 to 18. The resource text must contain both markers, since a missing one
                // gives a start of -1 and setSpan throws.
                descText.setSpan(new UserAgreementSpan(this),
                        descText.toString().indexOf("《用户协议》"),
                        descText.toString().indexOf("《用户协议》") + 6,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                descText.setSpan(new GuideController(this),
                        descText.toString().indexOf("《隐私政策》"),
                        descText.toString().indexOf("《隐私政策》") + 6,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Both markers get the same color: through ContextCompat on API 23 and above, and
                // through Resources.getColor below that.
                descText.setSpan(new ForegroundColorSpan(
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                        ? ContextCompat.getColor(this, R.color.color_4697F7)
                                        : getResources().getColor(R.color.color_4697F7)),
                        descText.toString().indexOf("《用户协议》"),
                        descText.toString().indexOf("《用户协议》") + 6,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                descText.setSpan(new ForegroundColorSpan(
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                        ? ContextCompat.getColor(this, R.color.color_4697F7)
                                        : getResources().getColor(R.color.color_4697F7)),
                        descText.toString().indexOf("《隐私政策》"),
                        descText.toString().indexOf("《隐私政策》") + 6,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                View view = LayoutInflater.from(this).inflate(R.layout.layout_privacy_description, null);
                ViewGroup container = findViewById(R.id.dialog_privacy_explanation);
                // Clears the container first, so showing this step again leaves a single copy of
                // the prompt.
                container.removeAllViews();
                TextView hintView = view.findViewById(R.id.tv_privacy_hint);
                // LinkMovementMethod is needed for the clickable spans to receive taps.
                hintView.setMovementMethod(LinkMovementMethod.getInstance());
                hintView.setText(descText);
                view.findViewById(R.id.btn_stay).setOnClickListener(new GuideClickListener(view));
                view.findViewById(R.id.btn_disagree).setOnClickListener(new DisagreeClickListener(view));
                // Agree and quit go to this activity's onClick, while stay and disagree use their
                // own listeners built on the inflated view.
                view.findViewById(R.id.btn_agree).setOnClickListener(this);
                view.findViewById(R.id.btn_quit).setOnClickListener(this);
                container.addView(view);
                container.setVisibility(View.VISIBLE);
                // Breaks without calling runNextStep, so the queue stays paused until btn_agree is
                // tapped.
                break;
            }
            case STEP_REQUEST_PERMISSIONS:
                // Moves straight on to the next step with no other work.
                runNextStep();
                break;
            case STEP_SPLASH_AD: {
                AdLoadListener progressListener = new AdLoadListener(this);

                findViewById(R.id.ll_progress).setVisibility(View.VISIBLE);

                // Listeners are removed before cancel, because ValueAnimator.cancel notifies
                // attached listeners with onAnimationCancel and onAnimationEnd. Clearing them
                // first keeps an earlier listener from reacting to the replacement.
                if (splashAnimator != null) {
                    splashAnimator.removeAllListeners();
                }
                if (splashAnimator != null) {
                    splashAnimator.cancel();
                }
                this.splashAnimator = null;

                SeekBar progressBar = findViewById(R.id.progress_splash);

                // Animates from the SeekBar's current progress up to 1000 over 2500 ms with
                // acceleration; from 0, it covers the full range in that time.
                // ProgressUpdateListener moves the bar, and what follows the animation is left to
                // AdLoadListener, since this step does not call runNextStep itself.
                ValueAnimator animator = ValueAnimator.ofInt(progressBar.getProgress(), 1000);
                this.splashAnimator = animator;
                if (animator == null) {
                    break;
                }

                animator.setInterpolator(new AccelerateInterpolator());
                animator.addUpdateListener(new ProgressUpdateListener(progressBar));

                animator.setDuration(2500L);

                animator.addListener(progressListener);

                animator.start();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A splash left during the progress does not go on to the main screen.
        if (splashAnimator != null) {
            splashAnimator.removeAllListeners();
            splashAnimator.cancel();
        }
    }

    @Override
    public void onClick(@Nullable View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        // Records acceptance both under an MMKV key and through setAgreeAgreement, hides the
        // prompt, and resumes the queue with the step after the privacy step.
        if (id == R.id.btn_agree) {
            AppConfigStore prefs = AppConfigStore.INSTANCE;
            prefs.getMmkv().encode("is_accept_privacy_protocol_and_terms", true);
            prefs.setAgreeAgreement(true);
            ViewGroup container = findViewById(R.id.dialog_privacy_explanation);
            container.setVisibility(View.GONE);
            runNextStep();
        } else if (id == R.id.btn_quit) {
            finish();
        }
    }
}
