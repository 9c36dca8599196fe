/*
 * Shows a dialog for entering a product code and saving it as a RealmUPC, with an answer value
 * shaped by the task's type. The task and any pre-filled code and count come in through the
 * arguments, and onCreate reads them before onCreateDialog builds the form. Taking a photo goes
 * from dispatchTakePictureIntent to onActivityResult, which shrinks the file in place and sets
 * bitmapPath_. isFormComplete only dims the add button. saveUpc repeats the same checks, queues
 * the photo upload and stores the record, then reports to the AddUpcListener.
 */
package com.ixvevan.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ixvevan.R;
import com.ixvevan.Util.BasicTaskValue;
import com.ixvevan.Util.ImageUtil;
import com.ixvevan.Util.TaskEntryType;
import com.ixvevan.helpers.UploadManager;
import com.ixvevan.realmmodels.RealmImageUploadTask;
import com.ixvevan.realmmodels.RealmLocalImageCache;
import com.ixvevan.realmmodels.RealmTask;
import com.ixvevan.realmmodels.RealmUPC;
import com.ixvevan.sendbird.TextUtils;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddUpcFragment extends DialogFragment {

    private Logger log = LoggerFactory.getLogger(AddUpcFragment.class);

    public static final String ADD_UPC_FRAGMENT_TAG = "ADD_UPC_FRAGMENT_TAG";

    /**
     * Request codes: REQUEST_IMAGE_CAPTURE is matched in onActivityResult, and CAMERA_REQUEST_CODE
     * is passed along when camera permission must be asked for.
     */
    private static final String UPC_CODE_KEY = "UPC_CODE_KEY";
    private static final String ARG_BUNDLE_UPC_COUNT = "ARG_BUNDLE_UPC_COUNT";
    private static final int REQUEST_IMAGE_CAPTURE = 101;
    private static final int CAMERA_REQUEST_CODE = 102;

    private EditText descriptionEditText;
    private EditText upcCodeEditText;
    private EditText numberEditText;
    private Switch isOosSwitch;
    private Button takePhotoBtn;
    private Button addBtn;
    private Button cancelBtn;
    private ImageView upcImageView;
    /**
     * The photo that counts for validation and upload; it stays null until a capture returns
     * RESULT_OK.
     */
    private String bitmapPath_;
    /**
     * Set before the camera starts and copied into bitmapPath_ only on success, so a cancelled
     * retake keeps the earlier photo.
     */
    private String pendingPhotoPath_;
    private String incomingUpcCode = "";
    /**
     * Holds -1 when the arguments carry no count, which onCreateDialog reads as nothing to
     * pre-fill.
     */
    private Double incomingUpcCount;
    private int taskType;
    private RealmTask task;
    private Spinner productTypeDropdown;
    private TextView productTypeTitleTextView;
    private View productTypeDescription;

    private AddUpcListener listener;
    /**
     * When true the photo, description and every completeness check are skipped, and the dialog
     * only records a code.
     */
    private boolean isScanOnly;

    /**
     * Host callbacks. checkUpcIsUnique decides between onAddCurrentUpc, for a code already
     * present, and the save path that ends in onUpcAdded. onUpcRemoved fires when a scan-only edit
     * replaces the passed-in code.
     */
    public interface AddUpcListener {
        boolean checkUpcIsUnique(String upcCode);

        void onAddCurrentUpc(String upcCode, BasicTaskValue value);

        void onUpcAdded(RealmUPC upc, BasicTaskValue value);

        void onUpcRemoved(String upcCode);
    }

    /**
     * Leaves the count out, so onCreate falls back to -1 and the quantity field starts empty.
     */
    public static AddUpcFragment newInstance(RealmTask task, String upcCode) {

        AddUpcFragment fragment = new AddUpcFragment();
        Bundle bundle = new Bundle();

        bundle.putParcelable("com.ixvevan.task.key", task);
        bundle.putString(UPC_CODE_KEY, upcCode);

        fragment.setArguments(bundle);
        return fragment;
    }

    public static AddUpcFragment newInstance(RealmTask task, String upcCode, Double upcCount) {

        AddUpcFragment fragment = new AddUpcFragment();
        Bundle bundle = new Bundle();

        bundle.putParcelable("com.ixvevan.task.key", task);
        bundle.putString(UPC_CODE_KEY, upcCode);
        bundle.putDouble(ARG_BUNDLE_UPC_COUNT, upcCount);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            incomingUpcCode = args.getString(UPC_CODE_KEY);
            task = args.getParcelable("com.ixvevan.task.key");
            // The default -1 matches the sentinel that onCreateDialog tests before filling the
            // quantity field.
            incomingUpcCount = args.getDouble(ARG_BUNDLE_UPC_COUNT, -1);
            // Needs a task in the arguments. Both factory methods put one there, and later code
            // dereferences task without checking it.
            taskType = TaskEntryType.fromString(task.getType());
            isScanOnly = task.isScanOnly();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The positive button's handler here would dismiss the dialog even when saveUpc refuses
        // the input. onResume swaps in a view listener so the dialog stays open.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(
                getActivity(),
                R.style.JyveMaterialDialogTheme)
                .setPositiveButton(R.string.add, (dialogInterface, i) -> saveUpc())
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> dismiss());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.fragment_add_upc, null);

        takePhotoBtn = view.findViewById(R.id.take_photo_button);
        upcImageView = view.findViewById(R.id.add_upc_iv);
        descriptionEditText = view.findViewById(R.id.product_description_et);
        upcCodeEditText = view.findViewById(R.id.upc_code_et);
        isOosSwitch = view.findViewById(R.id.new_upc_oos_switch);
        numberEditText = view.findViewById(R.id.new_upc_quantity_et);
        productTypeDropdown = view.findViewById(R.id.product_type_select);
        productTypeTitleTextView = view.findViewById(R.id.product_type_title);
        productTypeDescription = view.findViewById(R.id.product_type_description);

        // Scan-only tasks hide the description, the product-type text and the photo button, since
        // saveUpc uses none of them on that path.
        if (isScanOnly) {
            descriptionEditText.setVisibility(View.GONE);
            productTypeDescription.setVisibility(View.GONE);
            takePhotoBtn.setVisibility(View.GONE);
            productTypeTitleTextView.setText(R.string.record_product);
        } else {
            descriptionEditText.setVisibility(View.VISIBLE);
            productTypeDescription.setVisibility(View.VISIBLE);
            takePhotoBtn.setVisibility(View.VISIBLE);
            productTypeTitleTextView.setText(R.string.add_product);
        }

        takePhotoBtn.setOnClickListener(view1 -> dispatchTakePictureIntent());

        upcCodeEditText.setText(incomingUpcCode);
        // Shows the count as a whole number, so a count of 3.0 appears as "3".
        if (incomingUpcCount != -1) {
            numberEditText.setText("" + incomingUpcCount.intValue());
        }

        // setting variable fields
        if (taskType == 0) {
            isOosSwitch.setVisibility(View.VISIBLE);
        } else if (taskType == 2) {
            numberEditText.setVisibility(View.VISIBLE);
            numberEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            InputFilter[] FilterArray = new InputFilter[1];
            // Allows at most five digits, so 99999 is the largest whole number that can be typed.
            FilterArray[0] = new InputFilter.LengthFilter(5);
            numberEditText.setFilters(FilterArray);
        } else if (taskType == 14) {
            numberEditText.setVisibility(View.VISIBLE);
            numberEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            numberEditText.setHint(R.string.price);
        }

        // Assembly tasks replace the free-text description with a product-type picker.
        if (task.isUpcAssemblyTask()) {
            setupProductTypeDropdown(view);
        }

        addTextFocusListeners();

        builder.setView(view);
        AlertDialog dialog = builder.create();

        // The dialog buttons exist only once the dialog is shown. Until then addBtn is null, and
        // checkForCompleteness returns early.
        dialog.setOnShowListener(dialog1 -> {
            addBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            cancelBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            if (isScanOnly) {
                addBtn.setText(R.string.record);
            } else {
                addBtn.setText(R.string.add);
            }
            addBtn.setTextColor(getResources().getColor(R.color.watermelon));
            cancelBtn.setTextColor(getResources().getColor(R.color.watermelon));
            checkForCompleteness();
        });

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Widens the dialog to the full screen width, with the height following its content.
        Window window = getDialog().getWindow();
        if (window != null) {
            // Set width to full screen
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setLayout(width, height);
        }

        AlertDialog d = (AlertDialog) getDialog();
        if (d != null) {
            Button positiveButton = (d).getButton(Dialog.BUTTON_POSITIVE);
            // A view click listener replaces the default button behaviour, which would
            // auto-dismiss. saveUpc then dismisses only after it succeeds, and a failed check
            // leaves the form open with its toast.
            positiveButton.setOnClickListener(e -> {
                saveUpc();
            });
        }
    }

    public void setListener(AddUpcListener listener) {
        this.listener = listener;
    }

    private void setupProductTypeDropdown(View view) {
        View productTypeContainer = view.findViewById(R.id.product_type_container);
        EditText productTypeHint = view.findViewById(R.id.product_type_hint);
        descriptionEditText.setVisibility(View.GONE);
        productTypeContainer.setVisibility(View.VISIBLE);

        List<String> productTypes = new ArrayList<>(task.getJob().getProductTypes());
        // A blank first entry means nothing is picked at first. isFormComplete and saveUpc treat
        // the blank like an empty description.
        productTypes.add(0, "");
        productTypeDropdown.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, productTypes));
        productTypeDropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the blank entry, so the hint is shown only while no real type is
                // chosen.
                if (position == 0) {
                    productTypeHint.setHint(R.string.product_type);
                } else {
                    productTypeHint.setHint("");
                }
                checkForCompleteness();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                checkForCompleteness();
            }
        });
    }

    private void addTextFocusListeners() {
        // Rechecks the form when a field loses focus rather than on every keystroke, so the
        // button's dimming can lag until focus moves.
        View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> {
            if (!hasFocus) {
                checkForCompleteness();
            }
        };
        descriptionEditText.setOnFocusChangeListener(focusChangeListener);
        numberEditText.setOnFocusChangeListener(focusChangeListener);
        upcCodeEditText.setOnFocusChangeListener(focusChangeListener);
    }

    private void checkForCompleteness() {
        if (addBtn == null) {
            return;
        }

        // Changes only the look. The button stays clickable, and saveUpc does its own validation.
        if (isFormComplete()) {
            addBtn.setAlpha(1.0f);
        } else {
            addBtn.setAlpha(.4f);
        }
    }

    /**
     * Mirrors saveUpc's checks without toasts. Either a description or a product type is enough.
     * The code must be 6 to 13 characters, a photo must exist, and types 2 and 14 also need a
     * number.
     */
    private boolean isFormComplete() {
        if (isScanOnly) {
            return true;
        }

        String descriptionString = descriptionEditText.getText().toString().trim();
        String upcCodeString = upcCodeEditText.getText().toString().trim();
        String productTypeString = null;
        if (productTypeDropdown.getSelectedItem() != null) {
            productTypeString = productTypeDropdown.getSelectedItem().toString().trim();
        }

        // Example: an empty description with a product type chosen passes, but both empty, or an
        // empty code, fails.
        if ((descriptionString.isEmpty() && (productTypeString == null || productTypeString.isEmpty())) || (upcCodeString.isEmpty())) {
            return false;
        }

        // Length is counted after trimming, so "12345" (5) fails and a 12-digit code passes.
        if (upcCodeString.length() < 6 || upcCodeString.length() > 13) {
            return false;
        }
        if (bitmapPath_ == null) {
            return false;
        }
        if (taskType == 2 || taskType == 14) {
            return !numberEditText.getText().toString().trim().equals("");
        } else {
            return true;
        }
    }

    /**
     * Validates, builds the answer, then opens a Realm instance that it closes on both of its exit
     * paths. A duplicate code is handed to the listener before any upload is queued, and a new
     * code gets its photo queued and its record stored.
     */
    private void saveUpc() {

        final String description = descriptionEditText.getText().toString().trim();
        final String upcCode = upcCodeEditText.getText().toString().trim();
        String productTypeString = null;
        if (productTypeDropdown.getSelectedItem() != null) {
            productTypeString = productTypeDropdown.getSelectedItem().toString().trim();
        }

        // Scan-only tasks skip these checks, so their record may be saved with an empty
        // description and photo URL.
        if (!isScanOnly) {
            if ((description.isEmpty() && (productTypeString == null || productTypeString.isEmpty())) || (upcCode.isEmpty())) {
                Toast.makeText(getActivity(), R.string.all_fields_required, Toast.LENGTH_LONG).show();
                return;
            }

            if (upcCode.length() < 6 || upcCode.length() > 13) {
                Toast.makeText(getActivity(), R.string.a_valid_upc, Toast.LENGTH_LONG).show();
                return;
            }

            if (bitmapPath_ == null) {
                Toast.makeText(getActivity(), R.string.product_photo_required, Toast.LENGTH_LONG).show();
                return;
            }
        }

        BasicTaskValue answerValue = null;

        // Task types other than 0, 2 and 14 leave answerValue null. For those, onUpcAdded is not
        // called even though the record is saved.
        if (taskType == 0) {
            answerValue = new BasicTaskValue.Bool(isOosSwitch.isChecked());

        } else if (taskType == 2 || taskType == 14) {
            final String number = numberEditText.getText().toString().trim();

            if (number.equals("")) {
                numberEditText.requestFocus();
                Toast.makeText(getActivity(), R.string.all_fields_required, Toast.LENGTH_LONG).show();
                return;
            }
            // Converts the text with safeStringInputToDouble, so type 14 keeps decimals such as
            // "2.49".
            double numberVal = TextUtils.safeStringInputToDouble(number);
            answerValue = new BasicTaskValue.Number(numberVal);
        }

        // Get a Realm instance for this thread
        Realm realm = Realm.getDefaultInstance();
        // For scan-only tasks whose code was changed, the Realm record for the UPC passed in is
        // deleted and the listener is told before the entered code is saved.
        if (!upcCode.equals(incomingUpcCode) && task.isScanOnly()) {
            realm.executeTransaction((r) -> {
                RealmUPC existingUpc = r.where(RealmUPC.class).equalTo("upc", incomingUpcCode).findFirst();
                if (existingUpc != null) {
                    existingUpc.deleteFromRealm();
                }
            });
            listener.onUpcRemoved(incomingUpcCode);
        }

        // A code the listener reports as already present leaves the stored data untouched, and
        // only the answer goes to the host.
        if (listener != null && !listener.checkUpcIsUnique(upcCode)) {
            listener.onAddCurrentUpc(upcCode, answerValue);
            realm.close();
            dismiss();
            return;
        }

        RealmUPC upc;
        String amazonFileUrl = "";
        if (!isScanOnly) {
            // The upload task carries the local photo path and the code, and its remote URL is
            // stored on the UPC record.
            final RealmImageUploadTask uploadTask = new RealmImageUploadTask(bitmapPath_, task, new Date(), upcCode, null);
            amazonFileUrl = uploadTask.getAmazonFileUrl(getActivity());
            UploadManager.getInstance().queueImageUpload(uploadTask, getActivity());
            // Links the remote URL to the local file so the photo can be looked up by its URL.
            final RealmLocalImageCache localImageCache = new RealmLocalImageCache(uploadTask.getAmazonFileUrl(getContext()), bitmapPath_);
            realm.executeTransaction(transactionRealm -> transactionRealm.copyToRealmOrUpdate(localImageCache));
        }
        // productTypeString may be null when no picker was set up or nothing is selected.
        upc = new RealmUPC(upcCode, description, productTypeString, amazonFileUrl);

        // copyToRealmOrUpdate lets a second save of the same object key replace the stored record.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(upc));

        realm.close();

        if (listener != null && answerValue != null) {
            listener.onUpcAdded(upc, answerValue);
        }

        dismiss();
    }

    /**
     * Without camera permission it only asks for it, and the user taps again after granting. The
     * photo is written through a FileProvider URI to a file from ImageUtil.createImageFile. If
     * creating that file fails, the error is logged and no camera is started.
     */
    private void dispatchTakePictureIntent() {
        if (ImageUtil.cameraAllowed(getContext())) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = ImageUtil.createImageFile(getContext());
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    log.error("Could not create image file", ex);
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    Uri photoURI = FileProvider.getUriForFile(getActivity(),
                            "com.prod.jyve.android.fileprovider",
                            photoFile);
                    // Remembered here because the camera returns no path; onActivityResult reads
                    // it back.
                    pendingPhotoPath_ = photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                }
            }
        } else {
            ImageUtil.requestCameraPermission(getActivity(), CAMERA_REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        log.debug("onActivityResult: " + resultCode + "\nrequestCode:" + requestCode);

        if ((requestCode == REQUEST_IMAGE_CAPTURE) && (resultCode == Activity.RESULT_OK)) {
            // Only a successful capture counts. Any other result code leaves bitmapPath_ as it
            // was.
            bitmapPath_ = pendingPhotoPath_;
            // set picture to image view
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // Bounds-only decoding reads the width and height without loading pixels, which is
            // enough to size the smaller copy.
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(bitmapPath_, bmOptions);
            int photoH = bmOptions.outHeight;
            int photoW = bmOptions.outWidth;
            log.debug("image_width: " + photoW);
            log.debug("image_height: " + photoH);

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.encodeQuality(0);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            requestOptions.skipMemoryCache(true);
            // Loads at a quarter of each side, so a 4000x3000 photo becomes 1000x750, with both
            // caches skipped.
            requestOptions.override(photoW / 4, photoH / 4);

            Glide.with(this)
                    .asBitmap()
                    .load(bitmapPath_)
                    .apply(requestOptions)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap originalBitmap, Transition<? super Bitmap> transition) {

                            FileOutputStream out = null;
                            try {
                                // Overwrites the captured file with the smaller bitmap at JPEG
                                // quality 50, so the upload and the cache point at the reduced
                                // image.
                                out = new FileOutputStream(bitmapPath_);
                                originalBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                            } catch (Exception e) {
                                log.error("Could not write downscaled photo", e);
                                // A failed write clears the photo, making the form incomplete
                                // again so the user has to retake.
                                bitmapPath_ = null;
                                checkForCompleteness();
                                return;
                            } finally {
                                try {
                                    if (out != null) {
                                        out.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Keeps the aspect ratio at the view's height. A 1000x750 bitmap in a
                            // 200-pixel-high view becomes 266 pixels wide.
                            int width = upcImageView.getHeight() * originalBitmap.getWidth() / originalBitmap.getHeight();
                            upcImageView.setImageBitmap(Bitmap.createScaledBitmap(originalBitmap, width, upcImageView.getHeight(), true));
                            upcImageView.setPadding(0, 0, 0, 0);
                        }
                    });
            takePhotoBtn.setText(R.string.retake_photo);
            // Runs before Glide finishes, which is enough because bitmapPath_ is already set.
            checkForCompleteness();
        }
    }
}
