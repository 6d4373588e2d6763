/*
 * Collects feedback: one of three categories, free text, and up to three picked images shown as
 * thumbnails. Every button click goes through onClick, which branches on the view id. A picked
 * image comes back through onActivityResult, which appends it to selectedPics and calls
 * updateImageLayout to redraw the three thumbnail slots from that list. Deletions change the same
 * list and redraw the same way. Views are looked up once and kept in viewCache by getCachedView.
 * Submitting only checks the trimmed text length and shows a toast for the result.
 */
package com.android.idiom.hero.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.idiom.hero.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import activityhelper.FeedbackTextWatcher;
import activityhelper.ImagePickTask;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.tabs.BaseActivity;

public final class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Maps a view id to its view. getCachedView fills it on first use.
     */
    @NotNull
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Picked image URIs in pick order. Entry i is drawn in thumbnail slot i+1, and the tags set in
     * onCreate are these indices.
     */
    @NotNull
    public final ArrayList<Uri> selectedPics = new ArrayList<>();
    /**
     * Cleared on the first tap of the add button, so a later tap launches neither the task nor
     * another picker.
     */
    public boolean canPickImage = true;
    /**
     * onActivityResult matches this code to know a result came from the image picker.
     */
    public final int requestCodePickImage = 100;
    /**
     * The three category buttons whose icons are switched together, so that exactly one shows as
     * selected.
     */
    @NotNull
    public final List<Integer> selectionButtonIds =
            Arrays.asList(new Integer[]{R.id.btn_select_func, R.id.btn_select_advice, R.id.btn_select_other});

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getCachedView(R.id.btn_select_func).setOnClickListener(this);
        getCachedView(R.id.btn_select_advice).setOnClickListener(this);
        getCachedView(R.id.btn_select_other).setOnClickListener(this);
        getCachedView(R.id.view_big_img).setOnClickListener(this);
        getCachedView(R.id.btn_back).setOnClickListener(this);
        getCachedView(R.id.img_content_1).setOnClickListener(this);
        getCachedView(R.id.btn_delete_pic_1).setOnClickListener(this);
        // Tags 0, 1 and 2 tie each thumbnail and its delete button to the same index in
        // selectedPics. onClick reads the tag back with Integer.parseInt.
        getCachedView(R.id.img_content_1).setTag(0);
        getCachedView(R.id.btn_delete_pic_1).setTag(0);
        getCachedView(R.id.img_content_2).setOnClickListener(this);
        getCachedView(R.id.btn_delete_pic_2).setOnClickListener(this);
        getCachedView(R.id.img_content_2).setTag(1);
        getCachedView(R.id.btn_delete_pic_2).setTag(1);
        getCachedView(R.id.img_content_3).setOnClickListener(this);
        getCachedView(R.id.btn_delete_pic_3).setOnClickListener(this);
        getCachedView(R.id.img_content_3).setTag(2);
        getCachedView(R.id.btn_delete_pic_3).setTag(2);
        getCachedView(R.id.btn_submit).setOnClickListener(this);
        getCachedView(R.id.btn_select_pic).setOnClickListener(this);

        ((EditText) getCachedView(R.id.edit_feedback)).addTextChangedListener(new FeedbackTextWatcher(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void onClick(@Nullable View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_submit) {
            // The length is measured after trimming, so leading and trailing spaces do not count
            // toward the limits.
            String feedbackContent = StringsKt.trim(
                    ((EditText) getCachedView(R.id.edit_feedback)).getText().toString()).toString();
            int contentLength = feedbackContent.length();
            // The checks run as empty, then over 200, then under 10. Blank input therefore gets
            // its own hint rather than the too-short one. For example, 5 characters gives
            // too-short, 201 gives too-long, and 10 through 200 gives the success toast.
            if (feedbackContent.isEmpty()) {
                Toast.makeText(this, getString(R.string.empty_feedback_hint), Toast.LENGTH_SHORT).show();
            } else if (contentLength > 200) {
                Toast.makeText(this, getString(R.string.input_content_too_long), Toast.LENGTH_SHORT).show();
            } else if (contentLength < 10) {
                Toast.makeText(this, getString(R.string.input_content_too_short), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(R.string.feedback_success_hint), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.btn_select_pic) {
            if (canPickImage) {
                canPickImage = false;
                // Starts ImagePickTask on the IO dispatcher, then opens the system picker for any
                // image type under request code 100.
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                        new ImagePickTask(this));
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, requestCodePickImage);
            }
        } else if (id == R.id.img_content_1 || id == R.id.img_content_2 || id == R.id.img_content_3) {
            // The tag gives the list index of the tapped thumbnail. Its URI is shown full size in
            // the view_big_img overlay, which a tap on the overlay hides again.
            int index = Integer.parseInt(v.getTag().toString());
            Uri uri = selectedPics.get(index);
            getCachedView(R.id.view_big_img).setVisibility(View.VISIBLE);
            ((ImageView) getCachedView(R.id.img_big)).setImageURI(uri);
        } else if (id == R.id.view_big_img) {
            getCachedView(R.id.view_big_img).setVisibility(View.GONE);
        } else if (id == R.id.btn_select_func || id == R.id.btn_select_advice
                || id == R.id.btn_select_other) {
            // The tapped button gets the selected icon and the other two get the unselected one.
            // These views come from findViewById, not the cache.
            for (int selectionButtonId : selectionButtonIds) {
                if (v.getId() == selectionButtonId) {
                    ((ImageView) findViewById(selectionButtonId)).setImageResource(
                            R.mipmap.icon_selected);
                } else {
                    ((ImageView) findViewById(selectionButtonId)).setImageResource(
                            R.mipmap.icon_unselect);
                }
            }
        } else if (id == R.id.btn_delete_pic_1 || id == R.id.btn_delete_pic_2
                || id == R.id.btn_delete_pic_3) {
            // Removing an entry shifts later entries down, and the redraw keeps thumbnails
            // contiguous. For example, with three pictures, deleting slot 1 (tag 0) leaves two:
            // slots 1 and 2 show the former second and third, slot 3 hides, and the add button
            // reappears.
            int index = Integer.parseInt(v.getTag().toString());
            selectedPics.remove(index);
            updateImageLayout();
        }
    }

    /**
     * Shows one slot per entry and hides the rest. The add button is hidden only when there are
     * three entries, which is what stops a fourth pick. A size above three falls to default and
     * leaves the views as they were. A hidden slot keeps its old image, but that image is not
     * visible.
     */
    public final void updateImageLayout() {
        switch (selectedPics.size()) {
            case 3:
                getCachedView(R.id.layout_img_1).setVisibility(View.VISIBLE);
                getCachedView(R.id.layout_img_2).setVisibility(View.VISIBLE);
                getCachedView(R.id.layout_img_3).setVisibility(View.VISIBLE);
                getCachedView(R.id.btn_select_pic).setVisibility(View.GONE);
                ((ImageView) getCachedView(R.id.img_content_1)).setImageURI(selectedPics.get(0));
                ((ImageView) getCachedView(R.id.img_content_2)).setImageURI(selectedPics.get(1));
                ((ImageView) getCachedView(R.id.img_content_3)).setImageURI(selectedPics.get(2));
                break;
            case 2:
                getCachedView(R.id.layout_img_1).setVisibility(View.VISIBLE);
                getCachedView(R.id.layout_img_2).setVisibility(View.VISIBLE);
                getCachedView(R.id.layout_img_3).setVisibility(View.GONE);
                getCachedView(R.id.btn_select_pic).setVisibility(View.VISIBLE);
                ((ImageView) getCachedView(R.id.img_content_1)).setImageURI(selectedPics.get(0));
                ((ImageView) getCachedView(R.id.img_content_2)).setImageURI(selectedPics.get(1));
                break;
            case 1:
                getCachedView(R.id.layout_img_1).setVisibility(View.VISIBLE);
                getCachedView(R.id.layout_img_2).setVisibility(View.GONE);
                getCachedView(R.id.layout_img_3).setVisibility(View.GONE);
                getCachedView(R.id.btn_select_pic).setVisibility(View.VISIBLE);
                ((ImageView) getCachedView(R.id.img_content_1)).setImageURI(selectedPics.get(0));
                break;
            case 0:
                getCachedView(R.id.layout_img_1).setVisibility(View.GONE);
                getCachedView(R.id.layout_img_2).setVisibility(View.GONE);
                getCachedView(R.id.layout_img_3).setVisibility(View.GONE);
                getCachedView(R.id.btn_select_pic).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 100 with RESULT_OK is used. A null intent or null data URI is
        // ignored, so a cancelled pick changes nothing.
        if (requestCode == requestCodePickImage && resultCode == Activity.RESULT_OK) {
            Uri selectedUri = data == null ? null : data.getData();
            if (selectedUri != null) {
                selectedPics.add(selectedUri);
                updateImageLayout();
            }
        }
    }

    /**
     * Returns the cached view, or looks it up through the base class's view finder. Only a
     * non-null result is stored, so a miss is looked up again on the next call. Callers here
     * dereference the result directly, so every id passed must exist in the layout.
     */
    @Nullable
    public View getCachedView(int viewId) {
        View retView = viewCache.get(viewId);
        if (retView == null) {
            retView = getViewFinder().findView(viewId);
            if (retView != null) {
                viewCache.put(viewId, retView);
            }
        }
        return retView;
    }
}
