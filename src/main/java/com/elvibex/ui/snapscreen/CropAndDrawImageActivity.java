/*
 * Runs a screenshot editor where the user crops an image, then draws or erases on it, with every
 * intermediate result kept in one cache file. The source URI and crop options come from an intent
 * bundle. CropImageView saves each crop asynchronously to the temp URI and calls
 * onCropImageComplete, which either reloads the cropper or decodes the temp file onto the
 * DrawingView. Leaving draw mode exports the drawing back into the same temp file, so crops and
 * strokes stack. mFlagAction holds the current mode and steers both the mode switches and the crop
 * callback.
 */
package com.elvibex.ui.snapscreen;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.elvibex.base.BaseActivity;
import com.elvibex.model.Constants;
import com.elvibex.model.InputDialogOnClickListener;
import com.elvibex.utils.AdsUtil;
import com.elvibex.utils.FileUtil;
import com.elvibex.utils.PreferencesUtil;
import com.elvibex.widget.colorpicker.ColorPickerDialog;
import com.elvibex.widget.drawingview.BrushView;
import com.elvibex.widget.drawingview.DrawingView;
import com.elvibex.widget.drawingview.brushes.BrushSettings;
import com.elvibex.widget.imagecropper.BitmapUtils;
import com.elvibex.widget.imagecropper.CropImage;
import com.elvibex.widget.imagecropper.CropImageOptions;
import com.elvibex.widget.imagecropper.CropImageView;
import com.elvibex.widget.imagecropper.OnLoadBitmapFromUriComplete;
import com.prilaria.viewer.doc.pdf.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CropAndDrawImageActivity extends BaseActivity
        implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener,
        View.OnClickListener {
    /**
     * mRootImageUri is the untouched source, used by restore and as the share fallback.
     * mTempImageUri points at the cache file that receives every crop and drawing export, and
     * onCropImageComplete replaces it with the crop result URI.
     */
    private Uri mTempImageUri, mRootImageUri;
    private AdView adView;
    private DrawingView mDrawingView;
    private BrushView mBrushView;
    private CropImageView mCropImageView;
    private SeekBar mSizeSeekBar;
    private CircleImageView mCImvColorPicker;
    private TextView mTvDoCrop, mTvDone;
    private ImageView mImvDelete, mImvShare;
    private TextView mTvRestore;
    private ImageView mImvFunctionCrop, mImvFunctionPen, mImvFunctionEraser;
    private ImageView mImvUndo, mImvRedo;
    private ImageView mImvCloseBrushView;
    private View mLayoutBrush;
    private CropImageOptions mOptions;
    /**
     * Mode codes stored in mFlagAction and compared by the mode switches and the crop completion
     * callback.
     */
    private final int ACTION_CROP = 0;
    private final int ACTION_PEN = 1;
    private final int ACTION_ERASER = 2;
    private final int ACTION_DONE = 3;

    /**
     * Starts in crop mode, matching showCropMode(null) in onCreate; saveTempImageAfterDraw exports
     * the canvas only when this is not ACTION_CROP.
     */
    private int mFlagAction = ACTION_CROP;
    /**
     * Editor flag read from preferences with a default of 2; when it is 2 the delete button is
     * hidden.
     */
    private int mFlagEditor;
    private int mSelectedColor;
    private ColorPickerDialog mDialog;
    /**
     * mTempImagePath is the cache file behind mTempImageUri and is set by
     * deleteAndCreateTempImageUri. mRootImagePath is the original screenshot file from
     * preferences; it is the fallback source for Done and is removed by delete.
     */
    String mTempImagePath, mRootImagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_and_draw_image_activity);
        adView = findViewById(R.id.ad_view);
        mCropImageView = findViewById(R.id.cropImageView);
        mDrawingView = findViewById(R.id.drawing_view);
        mBrushView = findViewById(R.id.brush_view);
        mSizeSeekBar = findViewById(R.id.size_seek_bar);
        mImvFunctionCrop = findViewById(R.id.imv_function_crop);
        mImvFunctionPen = findViewById(R.id.imv_function_pen);
        mImvFunctionEraser = findViewById(R.id.imv_function_eraser);
        mImvRedo = findViewById(R.id.imv_redo);
        mImvUndo = findViewById(R.id.imv_undo);
        mImvDelete = findViewById(R.id.imv_delete);
        mImvShare = findViewById(R.id.imv_share);
        mTvDone = findViewById(R.id.tv_done);
        mTvRestore = findViewById(R.id.tv_restore);
        mTvDoCrop = findViewById(R.id.tv_crop);
        mLayoutBrush = findViewById(R.id.layout_brush);
        mImvCloseBrushView = findViewById(R.id.imv_close);
        mCImvColorPicker = findViewById(R.id.imv_color_picker);
        Intent intent = getIntent();
        // mOptions has to be assigned before deleteAndCreateTempImageUri runs, because that method
        // reads mOptions.outputCompressFormat to pick the temp file extension.
        Bundle bundle = intent.getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE);
        mOptions = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        mRootImageUri = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        // Falls back to an empty string when the preference is missing; this path is used only as
        // a copy fallback and as a delete target.
        mRootImagePath = PreferencesUtil.Companion.getString(Constants.OPENING_SCREEN_SHOT_FILE_PATH, "");
        mFlagEditor = PreferencesUtil.Companion.getInt(Constants.FLAG_EDITOR_IMAGE, 2);
        // Removes any temp file left from an earlier session, so editing starts from the original
        // image.
        mTempImageUri = deleteAndCreateTempImageUri();
        mSelectedColor = ContextCompat.getColor(this, R.color.color_pen_default);
        // Request code 201 is handled in onRequestPermissionsResult, which loads mRootImageUri
        // when permission is granted and cancels the activity otherwise.
        if (CropImage.isReadExternalStoragePermissionsRequired(this, mRootImageUri)) {
            // request permissions and handle the result in onRequestPermissionsResult()
            requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 201);
        } else {
            // no permissions required or already granted, can load the image
            mCropImageView.setImageUriAsync(mRootImageUri);
        }
        setAds();
        // Passing null only sets up the crop-mode controls; the image load was already started
        // above.
        showCropMode(null);
        setupDrawingView();
        setupOnClickListener();
    }

    /**
     * Loads a banner only when ads are not removed. Otherwise the whole banner container is
     * hidden.
     */
    private void setAds() {
        if (!AdsUtil.Companion.isRemovedAds()) {
            AdsUtil.Companion.initialize(this);
            adView.loadAd(AdsUtil.Companion.getAdRequest());
            adView.setAdListener(adListener);
        } else {
            findViewById(R.id.include_layout_banner).setVisibility(View.GONE);
        }
    }

    /**
     * Maps the brush size (0.0 to 1.0) onto the 0 to 100 seek bar. The cast truncates: a size of
     * 0.257 gives progress 25. If that changes the progress, the seek bar listener writes 0.25
     * back as the brush size.
     */
    private void setBrushSelected(int id) {
        BrushSettings settings = mDrawingView.getBrushSettings();
        settings.setSelectedBrush(id);
        int progress = (int) (settings.getSelectedBrushSize() * 100);
        mSizeSeekBar.setProgress(progress);
    }

    private void setupUndoAndRedo() {
        // Each undo or redo first hides the brush panel. It then refreshes both icons and enabled
        // states from the stacks, so an empty stack shows the inactive icon and ignores taps.
        mImvUndo.setOnClickListener(v -> {
            mLayoutBrush.setVisibility(View.GONE);
            mDrawingView.undo();
            mImvUndo.setImageResource(mDrawingView.isUndoStackEmpty() ?
                    R.drawable.ic_undo_inactive_xml : R.drawable.ic_undo_xml);
            mImvRedo.setImageResource(mDrawingView.isRedoStackEmpty() ?
                    R.drawable.ic_redo_inactive_xml : R.drawable.ic_redo_xml);
            mImvUndo.setEnabled(!mDrawingView.isUndoStackEmpty());
            mImvRedo.setEnabled(!mDrawingView.isRedoStackEmpty());
        });
        mImvRedo.setOnClickListener(v -> {
            mLayoutBrush.setVisibility(View.GONE);
            mDrawingView.redo();
            mImvUndo.setImageResource(mDrawingView.isUndoStackEmpty() ?
                    R.drawable.ic_undo_inactive_xml : R.drawable.ic_undo_xml);
            mImvRedo.setImageResource(mDrawingView.isRedoStackEmpty() ?
                    R.drawable.ic_redo_inactive_xml : R.drawable.ic_redo_xml);
            mImvUndo.setEnabled(!mDrawingView.isUndoStackEmpty());
            mImvRedo.setEnabled(!mDrawingView.isRedoStackEmpty());
        });
        // Any new stroke makes undo available and shows redo as inactive.
        mDrawingView.setOnDrawListener(() -> {
            mImvUndo.setEnabled(true);
            mImvRedo.setEnabled(false);
            mImvUndo.setImageResource(R.drawable.ic_undo_xml);
            mImvRedo.setImageResource(R.drawable.ic_redo_inactive_xml);
        });
    }

    private void setupDrawingView() {
        mDrawingView.setUndoAndRedoEnable(true);
        // Touching the canvas closes the brush panel so it does not cover the drawing.
        mDrawingView.setOnActionDownListener(() -> mLayoutBrush.setVisibility(View.GONE));
        mBrushView.setDrawingView(mDrawingView);
        // Progress 0 to 100 maps to a brush size of 0.0 to 1.0; for example, progress 40 sets the
        // size to 0.4.
        mSizeSeekBar.setMax(100);
        mSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mDrawingView.getBrushSettings().setSelectedBrushSize((float) progress / 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        // The seek bar listener is attached before setBrushSelected, so the pen size shown on the
        // bar is also pushed back through the listener.
        setupUndoAndRedo();
        setBrushSelected(BrushSettings.PEN);
        mCImvColorPicker.setImageDrawable(new ColorDrawable(mSelectedColor));
    }

    private void setupOnClickListener() {
        mImvCloseBrushView.setOnClickListener(this);
        mImvFunctionPen.setOnClickListener(this);
        mImvFunctionEraser.setOnClickListener(this);
        mCImvColorPicker.setOnClickListener(this);
        mTvDoCrop.setOnClickListener(this);
        mTvRestore.setOnClickListener(this);
        mImvFunctionCrop.setOnClickListener(this);
        mImvDelete.setOnClickListener(this);
        mImvShare.setOnClickListener(this);
        mTvDone.setOnClickListener(this);
        // Delete is hidden when the editor flag is 2, which is also the default when the
        // preference is unset.
        mImvDelete.setVisibility(mFlagEditor == 2 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view identity, because this activity is the click listener for all ten
        // buttons registered above.
        if (v == mImvFunctionCrop) doActionCrop();
        else if (v == mImvFunctionPen) doActionPen();
        else if (v == mImvFunctionEraser) doActionEraser();
        else if (v == mCImvColorPicker) showColorPickerDialog(null);
        else if (v == mTvRestore) {
            // Deletes the edited temp file and reloads the original URI into the cropper, so later
            // crops start from the unedited image.
            mTempImageUri = deleteAndCreateTempImageUri();
            showCropMode(mRootImageUri);
        } else if (v == mTvDoCrop) cropImage();
        else if (v == mImvCloseBrushView) mLayoutBrush.setVisibility(View.GONE);
        else if (v == mTvDone) {
            // Writes any pending strokes to the temp file so the copy below picks them up. In crop
            // mode nothing is written, and a crop window that was never applied is not saved.
            saveTempImageAfterDraw();
            //rename
            String defaultFileName = "ScreenShot_" + System.currentTimeMillis();
            showInputTextDialog("", getString(R.string.type_your_file_name), defaultFileName,
                    InputType.TYPE_CLASS_TEXT, new InputDialogOnClickListener() {
                        @Override
                        public void onOKButtonOnClick(String fileName) {
                            showProgressBar();
                            // Uses the edited temp file only when it exists and has bytes. For
                            // example, after restore deleted it, the original screenshot is copied
                            // instead.
                            final File srcFile;
                            File editedFile = new File(mTempImagePath);
                            if (editedFile.exists() && editedFile.length() > 0) {
                                srcFile = editedFile;
                            } else {
                                srcFile = new File(mRootImagePath);
                            }
                            // Uses the typed name plus ".png", whatever encoding the source file
                            // has.
                            String savePath = Constants.Companion.getSCREENSHOT_FOLDER_PATH() + "/" +
                                    fileName + ".png" ;
                            File destFile = new File(savePath);
                            // The copy runs off the UI thread. Its result goes back through
                            // runOnUiThread, because the dialogs and finish must run on the main
                            // thread.
                            new Thread(() -> {
                                boolean isComplete = true;
                                try {
                                    FileUtil.Companion.copy(srcFile, destFile);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    isComplete = false;
                                }
                                final boolean isCompleteCopy = isComplete;
                                runOnUiThread(() -> {
                                    closeProgressBar();
                                    if (isCompleteCopy) {
                                        // On success the stored path is shown and the activity
                                        // closes only after the user confirms. On failure it
                                        // closes right after the toast.
                                        showConfirmDialog(null,
                                                getString(R.string.stored_path_msg) +savePath,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        showFullAds();
                                                        finish();
                                                    }
                                                });
                                    } else {
                                        showToast(getString(R.string.failed_to_stored_path_msg));
                                        showFullAds();
                                        finish();
                                    }
                                });
                            }).start();
                        }

                        @Override
                        public void onCancelButtonOnClick() {
                            hideKeyBoard();
                        }
                    });
        }
        else if (v == mImvDelete) {
            // After confirmation, deletes both the edited copy and the original screenshot file,
            // then closes.
            showConfirmDialog(null, getString(R.string.text_dialog_confirm_deleted),
                    (dialog, which) ->{
                        FileUtil.Companion.deleteFileFromPath(mTempImagePath);
                        FileUtil.Companion.deleteFileFromPath(mRootImagePath);
                        showToast(R.string.deleted_the_screenshot);
                        finish();
                    },
                    (dialog, which) -> {});
        }
        else if (v == mImvShare) {
            // Uses the same source choice as Done: the temp URI is shared only if its file exists
            // and is non-empty.
            saveTempImageAfterDraw();
            File f = new File(mTempImagePath);
            shareFileViaEmail(f.exists() && f.length() > 0 ? mTempImageUri : mRootImageUri, "");
        }
    }

    /**
     * Only pen and eraser mode keep the current image on the canvas. Its export is written as a
     * full-quality PNG into the temp URI. A write failure is only logged, which leaves the earlier
     * temp content in place.
     */
    private void saveTempImageAfterDraw() {
        if (mFlagAction != ACTION_CROP) {
            try {
                BitmapUtils.writeBitmapToUri(this, mDrawingView.exportDrawing(), mTempImageUri,
                        Bitmap.CompressFormat.PNG, 100);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the drawing into the temp file before the cropper loads it back. Tapping crop while
     * already cropping does nothing.
     */
    private void doActionCrop() {
        if (mFlagAction != ACTION_CROP) {
            saveTempImageAfterDraw();
            mFlagAction = ACTION_CROP;
            showCropMode(mTempImageUri);
        }
    }

    /**
     * A second tap on the active tool toggles the brush panel. Coming from crop mode, it first
     * starts saving the current crop; the completion callback then sees ERASER and opens draw mode
     * with the result. Coming from pen mode, it keeps the canvas and only switches the brush.
     */
    private void doActionEraser() {
        if (mFlagAction == ACTION_ERASER) {
            if (mLayoutBrush.getVisibility() == View.VISIBLE) {
                mLayoutBrush.setVisibility(View.GONE);
            } else {
                mLayoutBrush.setVisibility(View.VISIBLE);
            }
        } else {
            if (mFlagAction == ACTION_CROP) cropImage();
            mFlagAction = ACTION_ERASER;
            showFunctionActive(mImvFunctionEraser);
            mLayoutBrush.setVisibility(View.VISIBLE);
            setBrushSelected(BrushSettings.ERASER);
        }
    }

    /**
     * Follows the same pattern as the eraser. The pen also reveals the eraser and color buttons,
     * which crop mode hides.
     */
    private void doActionPen() {
        if (mFlagAction == ACTION_PEN) {
            if (mLayoutBrush.getVisibility() == View.VISIBLE) {
                mLayoutBrush.setVisibility(View.GONE);
            } else {
                mLayoutBrush.setVisibility(View.VISIBLE);
            }
        } else {
            if (mFlagAction == ACTION_CROP) cropImage();
            mFlagAction = ACTION_PEN;
            showFunctionActive(mImvFunctionPen);
            mImvFunctionEraser.setVisibility(View.VISIBLE);
            mLayoutBrush.setVisibility(View.VISIBLE);
            mCImvColorPicker.setVisibility(View.VISIBLE);
            setBrushSelected(BrushSettings.PEN);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Crop callbacks are registered here and cleared in onStop, which ties them to the started
        // state of the activity.
        mCropImageView.setOnSetImageUriCompleteListener(this);
        mCropImageView.setOnCropImageCompleteListener(this);
    }

    /** {@inheritDoc} */
    @Override
    protected void onStop() {
        super.onStop();
        mCropImageView.setOnSetImageUriCompleteListener(null);
        mCropImageView.setOnCropImageCompleteListener(null);
    }

    /**
     * Builds a fresh dialog seeded with the current color. Each change updates the swatch and the
     * brush color right away. A non-null colorState restores the dialog's saved state; the click
     * handler passes null.
     */
    protected void showColorPickerDialog(Bundle colorState) {
        mDialog = new ColorPickerDialog(this, mSelectedColor, getTitle().toString());
        mDialog.setOnColorChangedListener(color -> {
            mSelectedColor = color;
            mCImvColorPicker.setImageDrawable(new ColorDrawable(mSelectedColor));
            mDrawingView.getBrushSettings().setColor(mSelectedColor);
        });
        if (colorState != null) {
            mDialog.onRestoreInstanceState(colorState);
        }
        mDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_CANCELED to the caller when the user leaves with back.
        super.onBackPressed();
        setResultCancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the picker result. Cancel ends the editor. Success replaces the root URI and
        // loads it, asking for storage permission first when the URI needs it.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_CANCELED) {
                // User cancelled the picker. We don't have anything to crop
                setResultCancel();
            }
            if (resultCode == Activity.RESULT_OK) {
                mRootImageUri = CropImage.getPickImageResultUri(this, data);
                if (CropImage.isReadExternalStoragePermissionsRequired(this, mRootImageUri)) {
                    // request permissions and handle the result in onRequestPermissionsResult()
                    requestPermissions(
                            new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
                            201);
                } else {
                    // no permissions required or already granted, can load the image
                    mCropImageView.setImageUriAsync(mRootImageUri);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 201 matches the storage requests in onCreate and onActivityResult. A denial, an
        // empty result or a null URI shows a toast and cancels. Code 2011 opens the image picker.
        if (requestCode == 201) {
            if (mRootImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mCropImageView.setImageUriAsync(mRootImageUri);
            } else {
                Toast.makeText(this, R.string.crop_image_activity_no_permissions, Toast.LENGTH_LONG).show();
                setResultCancel();
            }
        }
        if (requestCode == 2011) {
            CropImage.startPickImageActivity(this);
        }
    }

    // Implementation of image cropper  lister, when image uri is set in to the cropping image view
    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // Once the image is set, applies the initial crop rectangle and rotation from the options;
        // a rotation of -1 or below keeps the loaded orientation.
        if (error == null) {
            if (mOptions.initialCropWindowRectangle != null) {
                mCropImageView.setCropRect(mOptions.initialCropWindowRectangle);
            }
            if (mOptions.initialRotation > -1) {
                mCropImageView.setRotatedDegrees(mOptions.initialRotation);
            }
        } else {
            showToast("Error to setup photo!");
        }
    }

    // handle result of CropImageView image cropping.
    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // On success the result URI becomes the temp URI. In pen or eraser mode, the file at
        // mTempImagePath (where the crop was saved) is decoded and placed on the canvas. In crop
        // mode it is reloaded into the cropper, so the next crop starts from this one.
        if (result.getError() == null) {
            mTempImageUri = result.getUri();
            if (mFlagAction == ACTION_PEN || mFlagAction == ACTION_ERASER) {
                loadBitmapFromPath(mTempImagePath, new OnLoadBitmapFromUriComplete() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        showDrawMode(bitmap);
                    }

                    @Override
                    public void onFailed(String err) {
                        showToast(err);
                    }
                });
            } else if (mFlagAction == ACTION_CROP){
                showCropMode(mTempImageUri);
            }
        } else {
            showToast("Error to crop: " + result.getError().getMessage());
        }
    }

    /**
     * Decodes on a background thread and reports on the UI thread. A null bitmap from
     * BitmapFactory, such as for a missing or unreadable file, goes to onFailed.
     */
    public void loadBitmapFromPath(String imagePath,
                                   OnLoadBitmapFromUriComplete onLoadBitmapFromUriComplete) {
        new Thread(() -> {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            runOnUiThread(() -> {
                if (bitmap != null) {
                    onLoadBitmapFromUriComplete.onSuccess(bitmap);
                } else {
                    onLoadBitmapFromUriComplete.onFailed("Failed to load bitmap from image uri!");
                }
            });
        }).start();
    }

    /**
     * On API 28 and up this decodes with ImageDecoder, otherwise through MediaStore. An
     * IOException is reported with its message through onFailed on the UI thread.
     */
    public void loadBitmapFromUri(Uri imageUri,
                                  OnLoadBitmapFromUriComplete onLoadBitmapFromUriComplete) {
        new Thread(() -> {
            Bitmap bitmap;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {// Version 9+
                    ImageDecoder.Source source =
                            ImageDecoder.createSource(getContentResolver(), imageUri);
                    bitmap = ImageDecoder.decodeBitmap(source);
                } else {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                }
                runOnUiThread(() -> {
                    if (bitmap != null) {
                        onLoadBitmapFromUriComplete.onSuccess(bitmap);
                    } else {
                        onLoadBitmapFromUriComplete.onFailed("Failed to load bitmap from image uri!");
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                runOnUiThread(() -> onLoadBitmapFromUriComplete.onFailed(
                        "Failed to load bitmap from image uri " +e.getMessage()));
            }
        }).start();
    }

    /**
     * Shows the canvas and keeps the cropper INVISIBLE. Crop-only buttons are hidden and undo/redo
     * appear. A null bitmap leaves the canvas background unchanged.
     */
    private void showDrawMode(Bitmap bitmap) {
        mDrawingView.setVisibility(View.VISIBLE);
        mCropImageView.setVisibility(View.INVISIBLE);
        mTvDoCrop.setVisibility(View.GONE);
        mTvRestore.setVisibility(View.GONE);
        mImvRedo.setVisibility(View.VISIBLE);
        mImvUndo.setVisibility(View.VISIBLE);
        if (bitmap != null) mDrawingView.setBackgroundImage(bitmap);
    }

    /**
     * Reverses showDrawMode and also hides the brush panel and the eraser and color buttons. A
     * null uri keeps whatever image the cropper already holds.
     */
    private void showCropMode(Uri uri) {
        mDrawingView.setVisibility(View.INVISIBLE);
        mCropImageView.setVisibility(View.VISIBLE);
        mTvDoCrop.setVisibility(View.VISIBLE);
        mTvRestore.setVisibility(View.VISIBLE);
        mImvRedo.setVisibility(View.GONE);
        mImvUndo.setVisibility(View.GONE);
        mLayoutBrush.setVisibility(View.GONE);
        mImvFunctionEraser.setVisibility(View.INVISIBLE);
        mCImvColorPicker.setVisibility(View.INVISIBLE);
        showFunctionActive(mImvFunctionCrop);
        if (uri != null) mCropImageView.setImageUriAsync(uri);
    }

    /**
     * Clears all three tool backgrounds so that only the given tool shows the selection border.
     */
    private void showFunctionActive(ImageView v) {
        mImvFunctionEraser.setBackground(null);
        mImvFunctionPen.setBackground(null);
        mImvFunctionCrop.setBackground(null);
        v.setBackgroundResource(R.drawable.selector_border_draw_mode);
    }

    // Perform the crop of image based on the options
    protected void cropImage() {
        // Writes the crop into mTempImageUri with the caller's output settings; the result arrives
        // in onCropImageComplete.
        mCropImageView.saveCroppedImageAsync(
                mTempImageUri,
                mOptions.outputCompressFormat,
                mOptions.outputCompressQuality,
                mOptions.outputRequestWidth,
                mOptions.outputRequestHeight,
                mOptions.outputRequestSizeOptions);
    }

    protected Uri deleteAndCreateTempImageUri() {
        // The extension follows the output format: JPEG gives ".jpg", PNG gives ".png", and any
        // other format gives ".webp". The file name is fixed, so every call deletes and reuses the
        // same cache file.
        String extension = ".webp";
        if (mOptions.outputCompressFormat == Bitmap.CompressFormat.JPEG) extension = ".jpg";
        else if (mOptions.outputCompressFormat == Bitmap.CompressFormat.PNG) extension = ".png";
        mTempImagePath = getCacheDir().getPath() + "/" +
                getString(R.string.snap_screen_temp_editor_file_folder_name) + extension;
        FileUtil.Companion.deleteFileFromPath(mTempImagePath);
        return FileUtil.Companion.getUriFromFile(this, mTempImagePath);
    }

    protected void setResultCancel() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Packs the cropper state and the given URI, error and sample size into a
     * CropImage.ActivityResult. It also copies the launching intent's extras, so the caller gets
     * its own options back next to "CROP_IMAGE_EXTRA_RESULT".
     */
    protected Intent getResultIntent(Uri uri, Exception error, int sampleSize) {
        CropImage.ActivityResult result = new CropImage.ActivityResult(
                mCropImageView.getImageUri(),
                uri,
                error,
                mCropImageView.getCropPoints(),
                mCropImageView.getCropRect(),
                mCropImageView.getRotatedDegrees(),
                mCropImageView.getWholeImageRect(),
                sampleSize);
        Intent intent = new Intent();
        intent.putExtras(getIntent());
        intent.putExtra("CROP_IMAGE_EXTRA_RESULT", result);
        return intent;
    }

    final void showFullAds() {
    }

    /**
     * While ads are not removed, a loaded ad replaces the loading placeholder, and a failed load
     * hides the ad view and shows the placeholder. With ads removed, the banner container is
     * hidden in both cases.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            if (!AdsUtil.Companion.isRemovedAds()) {
                findViewById(R.id.include_layout_banner).setVisibility(View.VISIBLE);
                adView.setVisibility(View.VISIBLE);
                findViewById(R.id.layout_ad_loading).setVisibility(View.INVISIBLE);
            } else {
                findViewById(R.id.include_layout_banner).setVisibility(View.GONE);
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            if (!AdsUtil.Companion.isRemovedAds()) {
                findViewById(R.id.include_layout_banner).setVisibility(View.VISIBLE);
                adView.setVisibility(View.GONE);
                findViewById(R.id.layout_ad_loading).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.include_layout_banner).setVisibility(View.GONE);
            }
        }
    };
}
