/*
 * Collects receipt photos for one task and passes their file paths on to ReceiptCargoActivity.
 * actionTakePhotoActivity carries the task's Rinfo as JSON, and init parses it back before
 * building the picker popup and a photo grid seeded with one empty item that serves as the add
 * cell. Tapping that cell or the take-photo view shows the popup, whose buttons launch the camera
 * or the gallery picker. onActivityResult turns the returned image into a square thumbnail, adds
 * it to the adapter and swaps the tip for the photo area. The start button forwards the collected
 * paths, or shows an alert when there are none.
 */
package com.galvavik.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.galvavik.android.common.util.AndroidUtils;
import com.galvavik.android.common.util.SPDUtils;
import com.galvavik.driver.AppInitializer;
import com.galvavik.driver.R;
import com.galvavik.driver.activity.base.DriverLoginActivityBase;
import com.galvavik.driver.adapter.GridViewPicsAdapter;
import com.galvavik.driver.entity.ItemEntity;
import com.galvavik.driver.entity.task.Task;
import com.galvavik.driver.ui.popview.dialog.GalvavikConfirmDialog;
import com.galvavik.driver.util.Common;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class TakePhotoActivity extends DriverLoginActivityBase implements GalvavikConfirmDialog.Callback {

  /**
   * Extra key under which the Rinfo travels as a JSON string, written by actionTakePhotoActivity
   * and read in init.
   */
  private static final String EXTRA_RINFO = "rinfo";

  /**
   * Request codes passed to startActivityForResult; onActivityResult uses them to tell a camera
   * result from a gallery result.
   */
  private static final int    TAKE_PHOTOS      = 0;
  private static final int    SYS_PHOTOS       = 1;
  private static final int    PHOTOS_PRESSED_OK   = 1000;
  private static final int    PHOTOS_LOADE_OK  = 1001;

  /**
   * Built once in initPop and shown from two places: the grid's empty last cell and the take-photo
   * view.
   */
  private PopupWindow pop = null;

  private GridViewPicsAdapter adapter;
  private ArrayList<ItemEntity> data;

  @InjectView(R.id.img_take_photo)
  TextView    imgTakePhoto;
  @InjectView(R.id.li_tip)
  LinearLayout liTip;

  @InjectView(R.id.gr_photos)
  GridView       grPhotos;
  @InjectView(R.id.btn_start_task)
  Button         btnStartTask;
  @InjectView(R.id.title)
  TextView       title;
  @InjectView(R.id.lin_back)
  LinearLayout   linBack;
  @InjectView(R.id.img)
  ImageView   img;
  @InjectView(R.id.rl_all)
  RelativeLayout rlAll;
  @InjectView(R.id.li_photos)
  LinearLayout liPhotos;

  /* popupwindow */
  private LinearLayout ll_popup;

  /* Path */
  private String path;

  /**
   * Set by startTakePhoto just before the camera starts and read in onActivityResult, since the
   * camera writes its image to this file.
   */
  private Uri outputFileUri;

  private String imagePath;

  /**
   * Edge length of the square thumbnails: half the screen width, so a 1080-pixel-wide screen gives
   * 540 by 540.
   */
  private int logoWidth;

  private Task.Rinfo mRinfoEntity;

  /**
   * The Rinfo is sent as JSON because the extra is a plain string; FLAG_ACTIVITY_CLEAR_TOP
   * finishes any activities stacked above an existing instance of this screen.
   */
  public static void actionTakePhotoActivity(Context context, Task.Rinfo rinfoEntity) {
    Intent intent = new Intent(context, TakePhotoActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    String rinfo = new Gson().toJson(rinfoEntity);
    intent.putExtra(EXTRA_RINFO, rinfo);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The custom title feature has to be requested before setContentView, and its layout can only
    // be set afterwards.
    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    setContentView(R.layout.activity_take_photo);
    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title);
    // Views are bound before init, which uses title, grPhotos and rlAll straight away.
    ButterKnife.inject(this);
    init();
  }

  public void init() {
    title.setText("回单拍照");
    String rinfo = getIntent().getStringExtra(EXTRA_RINFO);
    mRinfoEntity = new Gson().fromJson(rinfo, Task.Rinfo.class);
    initPop();
    path = AppInitializer.getInstance().localCacheDir + "/photos/";
    logoWidth = AndroidUtils.getScreenWidth(this) / 2;
    data = new ArrayList<ItemEntity>();
    adapter = new GridViewPicsAdapter(TakePhotoActivity.this, data);
    adapter.setLimitSize(10);
    grPhotos.setAdapter(adapter);

    // This empty item, with a null bitmap, is the add cell; the item click handler and the start
    // button both recognise it as a last entry whose bitmap is null.
    ItemEntity itemEntity = new ItemEntity();
    adapter.addData(itemEntity);

    grPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a tap on the last cell opens the popup, and only while that cell is still empty;
        // taps on photo cells do nothing.
        if (position == adapter.getCount() - 1 && adapter.getData().get(position).bitmap == null) {
          ll_popup.startAnimation(AnimationUtils.loadAnimation(TakePhotoActivity.this,
              R.anim.activity_translate_in));
          pop.showAtLocation(rlAll, Gravity.BOTTOM, 0, 0);
        }
      }
    });
  }


  public void initPop() {
    pop = new PopupWindow(this);
    View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
    ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
    pop.setWidth(LayoutParams.MATCH_PARENT);
    pop.setHeight(LayoutParams.WRAP_CONTENT);
    // A background drawable, together with focusable and outside-touchable, lets a touch outside
    // the popup or the back key dismiss it.
    pop.setBackgroundDrawable(new BitmapDrawable());
    pop.setFocusable(true);
    pop.setOutsideTouchable(true);
    pop.setContentView(view);
    RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
    TextView camera = (TextView) view.findViewById(R.id.item_popupwindows_camera);
    TextView photos = (TextView) view.findViewById(R.id.item_popupwindows_Photo);
    TextView cancel = (TextView) view.findViewById(R.id.item_popupwindows_cancel);
    // Each dismiss path also clears the slide-in animation that was started on ll_popup when the
    // popup was shown.
    parent.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        pop.dismiss();
        ll_popup.clearAnimation();
      }
    });
    camera.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        pop.dismiss();
        ll_popup.clearAnimation();
        /* Take Photo */
        startTakePhoto(TAKE_PHOTOS);
      }
    });

    photos.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        pop.dismiss();
        ll_popup.clearAnimation();
        startGetPhoto(SYS_PHOTOS);
      }
    });

    cancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        pop.dismiss();
        ll_popup.clearAnimation();
      }
    });
  }

  private void startTakePhoto(int requestCode) {
    // Without external storage the camera is not started and only a toast is shown.
    if (!Common.isSDCardAvailable()) {
      SPDUtils.showToast("无内存卡，无法得到拍照！！！");
    } else {
      File photo = new File(path);
      if (!photo.exists())
        photo.mkdirs();
      // The file is named by the current time in milliseconds, so each capture gets its own file.
      String imageFilePath = path + "/" + System.currentTimeMillis() + ".jpg";
      File imgFile = new File(imageFilePath);
      if (imgFile.exists()) {
        imgFile.delete();
      }
      outputFileUri = Uri.fromFile(imgFile);
      imagePath = imageFilePath;
      Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      // EXTRA_OUTPUT makes the camera save the full image to outputFileUri, which the TAKE_PHOTOS
      // branch of onActivityResult then decodes.
      intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
      startActivityForResult(intentFromCapture, requestCode);
    }
  }

  private void startGetPhoto(int requestCode) {
    // Picks from the external image store; the result arrives under SYS_PHOTOS.
    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    startActivityForResult(intent, requestCode);
  }

  @OnClick({ R.id.lin_back, R.id.img_take_photo, R.id.btn_start_task}) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.lin_back:
        finish();
        break;
      case R.id.img_take_photo:
        ll_popup.startAnimation(
            AnimationUtils.loadAnimation(TakePhotoActivity.this, R.anim.activity_translate_in));
        pop.showAtLocation(rlAll, Gravity.BOTTOM, 0, 0);
        break;
      case R.id.btn_start_task:
        // Forwarding needs the photo area shown and at least two entries, that is, one photo
        // besides the add cell. With three entries whose last bitmap is null, upLoadeCount is 2
        // and the paths of the first two go on. When the last entry holds a photo, all entries are
        // sent.
        if (liPhotos.getVisibility() == View.VISIBLE && data.size() > 1) {
          int size = data.size();
          int upLoadeCount = size;
          if (data.get(size - 1).bitmap == null) {
            upLoadeCount = size - 1;
          }
          ArrayList<String> pathList = new ArrayList<String>();
          for (int i = 0; i < upLoadeCount; i++) {
            pathList.add(data.get(i).path);
          }
          // The count goes on as a string; finishing here keeps back navigation from returning to
          // this screen.
          ReceiptCargoActivity.actionReceiptCargoActivity(this, mRinfoEntity, upLoadeCount + "", pathList);
          finish();
          break;
        }
        createDialog();
        break;
    }
  }

  /**
   * Runs for each added photo; after the first one both views are already switched and nothing
   * changes.
   */
  public void setViewIsShow() {
    if (liTip.getVisibility() == View.VISIBLE) {
      liTip.setVisibility(View.GONE);
    }
    if (liPhotos.getVisibility() == View.GONE) {
      liPhotos.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Inside this method, data is the result intent and hides the list field of the same name.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case TAKE_PHOTOS:
        // A cancelled capture adds nothing.
        if (resultCode == RESULT_OK) {
          try {
            Bitmap bitmap =
                MediaStore.Images.Media.getBitmap(getContentResolver(), outputFileUri);
            // extractThumbnail centre-crops the decoded image to a logoWidth square; an
            // IOException from decoding is only printed and no item is added.
            Bitmap newBit =
                ThumbnailUtils.extractThumbnail(bitmap, logoWidth, logoWidth,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            bitmap.recycle();
            ItemEntity item = new ItemEntity();
            item.bitmap = newBit;
            item.path = imagePath;
            setViewIsShow();
            adapter.addData(item);
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        break;
      case SYS_PHOTOS:
        // A pick that returns no intent adds nothing.
        if (data != null) {
          if (data.getData() != null) {
            Uri uri = data.getData();
            // The content URI is resolved to a file path through the DATA column, so the item
            // carries a path that can be forwarded with the others.
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            String imageFilePath = cursor.getString(column_index);
            try {
              Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
              Bitmap newBit =
                  ThumbnailUtils.extractThumbnail(bitmap, logoWidth, logoWidth,
                      ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
              bitmap.recycle();
              ItemEntity item = new ItemEntity();
              item.bitmap = newBit;
              item.path = imageFilePath;
              setViewIsShow();
              adapter.addData(item);
            } catch (IOException e) {
              e.printStackTrace();
            }
          } else {
            // Without a URI, the image is taken from the data extra and saved by Common.savePhoto,
            // whose returned path becomes the item's path.
            if (data.getExtras() != null) {
              Bitmap protoBitMap = (Bitmap) data.getExtras().get("data");
              if (protoBitMap == null) {
                SPDUtils.showToast("得不到系统照片！！！");
                // return leaves onActivityResult at once, without adding an item.
                return;
              }
              // Each extra-bitmap result gets a file of its own.
              String imageFilePath = Common.savePhoto(protoBitMap, System.currentTimeMillis() + ".jpg");
              Bitmap bitmap =
                  ThumbnailUtils.extractThumbnail(protoBitMap, logoWidth, logoWidth,
                      ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
              protoBitMap.recycle();
              ItemEntity item = new ItemEntity();
              item.bitmap = bitmap;
              item.path = imageFilePath;
              setViewIsShow();
              adapter.addData(item);
            }
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Alert shown when the start button is pressed with no photo; its title and text come from
   * string resources.
   */
  public void createDialog() {
    String title = getResources().getString(R.string.no_eleReceit_tip);
    String tip = getResources().getString(R.string.time_point);
    GalvavikConfirmDialog.newInstanceByAlert(title,
        tip, R.string.button_close)
        .show(this.getSupportFragmentManager(), "");
  }

  /**
   * Both callbacks are empty, so closing the alert leaves the screen as it is.
   */
  @Override public void onConfirmDialogOk(String action) {

  }

  @Override public void onConfirmDialogCancel(String action) {

  }

}
