/*
 * Shows a SIM registration review screen and submits it. Inputs come from the fragment arguments,
 * DBSQLite, and the "phone", "face" and "doc" shared preferences; they fill the name, number and
 * operator fields and three images: the number drawn as a picture, the selfie and the document.
 * initInstances runs on every onResume and does this wiring. The continue button validates the
 * form, then CallOperatorSubsciber encrypts the subscriber, address and register JSON with
 * RSAKotlinManager and posts them, with the three Base64 photos, through Retrofit. A
 * GoogleApiClient is connected in onResume and disconnected in onStop, and it feeds _latitude and
 * _longitude through onLocationChanged. A successful reply saves the review data, deletes the
 * stored photo files and opens RegisterResultActivity.
 */
package com.nordatec.mpt.laokyc.simreg;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.nordatec.mpt.laokyc.R;
import com.nordatec.mpt.laokyc.simreg.cropimage.activity.TakeCropDocumentActivity;
import com.nordatec.mpt.laokyc.simreg.cropimage.activity.TakeCropFaceActivity;
import com.nordatec.mpt.laokyc.simreg.model.EncyptRegisterInfo;
import com.nordatec.mpt.laokyc.simreg.model.EncyptSubscriber;
import com.nordatec.mpt.laokyc.simreg.model.EncyptSubscriberAddress;
import com.nordatec.mpt.laokyc.simreg.model.EncyptSubscriberInfo;
import com.nordatec.mpt.laokyc.simreg.model.ResultPhoneValidation;
import com.nordatec.mpt.laokyc.simreg.model.ResultSubscriberModel;
import com.nordatec.mpt.laokyc.simreg.service.ApiService;
import com.nordatec.mpt.laokyc.simreg.sqlite.DBSQLite;
import com.nordatec.mpt.laokyc.simreg.sqlite.PayloadRegister;
import com.nordatec.mpt.laokyc.simreg.sqlite.PayloadSaveDataReview;
import com.nordatec.mpt.laokyc.simreg.sqlite.PayloadToken;
import com.nordatec.mpt.laokyc.util.Alert;
import com.nordatec.mpt.laokyc.util.Utils;
import com.nordatec.mpt.simreg.manager.RSAKotlinManager;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RegisterReviewPhotoFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private static final String cacheDir = "cache/";
    private View rootView;
    private EditText etReviewPhotoFirstName, etReviewPhotoSureName, etReviewPhotoNumber, etReviewPhotoDOB;
    private TextView tvReviewPhotoFirstName, tvReviewPhotoSureName, tvReviewPhotoNumber, tvLabelResultError;
    private TextView tvLabelsReviewDocument, tvLabelReviewDocument;
    private TextView tvLabelReviewOperator;
    private RadioGroup cbReviewPhotoGender;
    private RadioButton cbReviewPhotoMale, cbReviewPhotoFeMale;
    private PayloadSaveDataReview payloadSaveDataReview;
    private String FirstName, SurName, Number, RegisterTypeName, RegisterTypeID, OperatorPhoto;
    private Button BtnReviewPhotoContinus;
    private ImageView ivReviewPhotoNumber, ivReviewPhotoDocument, ivReviewPhotoSelfie, ivReviewOperator;
    private String _TextNumber, _SIMType, _AccessToken, _GenderType, _DeviceName, _OsVersion;
    private String _Operator_DB, _OperatorName, _Operator_Digit, mCameraType;
    private String _ImagesNumberCrop, _ImagesNumber, _ImagesDocument;
    private Bitmap _BitmapImageNumber;
    /**
     * Both start at 0 and are written only by onLocationChanged, so a submission made before any
     * fix sends the text "0.0" for each coordinate.
     */
    double _latitude = 0, _longitude = 0;
    private File fullCacheDir = new File(Environment.DIRECTORY_PICTURES + File.pathSeparator + cacheDir);
    private File compressedImageDocument;
    private File compressedImageFace;
    private File compressedImageNumber;
    private String fileLocalName = "Compressed";
    private String _ImageDocument;
    /**
     * Base64 strings sent as the three photo fields. initInstances sets them, and
     * CallOperatorSubsciber re-encodes the face and document values just before the request.
     */
    private String _ImageFace, _ImageDocument_Compressed, _ImageFace_Compressed, _ImageNumber_Compressed;
    private String _TokenType, _TokenAccess;
    /**
     * Holds the last response body, which the success branch reads for the code and message it
     * passes on.
     */
    private ResultSubscriberModel _feed;
    private ResultPhoneValidation _feed_validate;
    private String OperatorID, _OperatorPhoto, _Mode;
    private String _Username;
    private String _PhonenumberMain;
    String _Operator_ID = null;
    /**
     * initInstances builds this client on each resume, initLocation rebuilds it, onResume connects
     * it and onStop disconnects it.
     */
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;

    /**
     * Progress dialog shown by CallOperatorSubsciber and dismissed by both Retrofit callbacks.
     */
    private SimpleArcDialog mDialog;

    /**
     * Packs the eight values into the argument bundle under fixed keys. onCreate reads them back
     * by the same key strings, so a renamed key must change in both places.
     */
    public static RegisterReviewPhotoFragment newInstance(String textNumber, String operatorId, String registerTypeId, String simType, String imageFace,
                                                          String imageDoc, String phoneMain, String accessToken) {
        RegisterReviewPhotoFragment fragment = new RegisterReviewPhotoFragment();
        Bundle args = new Bundle();
        args.putString("textnumber", textNumber);
        args.putString("operator_id", operatorId);
        args.putString("registertype_id", registerTypeId);
        args.putString("sim_type", simType);
        args.putString("image_face", imageFace);
        args.putString("image_doc", imageDoc);
        args.putString("phone_main", phoneMain);
        args.putString("access_token", accessToken);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // argument bundle, as newInstance does.
        _PhonenumberMain = getArguments().getString("phone_main");
        _TextNumber = getArguments().getString("textnumber");
        _AccessToken = getArguments().getString("access_token");
        // The register type id and name shown and sent later come from DBSQLite, not from the
        // registertype_id argument.
        PayloadRegister payloadRegisterType = DBSQLite.getRegisterType();
        RegisterTypeID = payloadRegisterType.getRegisterTypeID();
        RegisterTypeName = payloadRegisterType.getRegisterTypeName();
        DBSQLite.getOperatorType();
        OperatorID = getArguments().getString("operator_id");
        _SIMType = getArguments().getString("sim_type");
        _Username = DBSQLite.getToken().getUsername();
        // Selects the selfie rotation both for display in initInstances and for upload in
        // CallOperatorSubsciber: "BACK" gives 90 degrees, "FRONT" gives 270, and any other value
        // gives none.
        mCameraType = DBSQLite.getRotate().getmCameraType();
        // Clears any stored result message. onResume shows the error label only when this message
        // is non-empty, so a stale message from an earlier run does not appear on a fresh screen.
        DBSQLite.saveResultMessage("");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // The inflated view is kept in a field because the view lookups happen later, in
         // initInstances, called from onResume.
         rootView = inflater.inflate(R.layout.fragment_simreg_review_photo, container, false);
        return rootView;
    }
    /**
     * Runs from every onResume, so views, text, listeners and the GoogleApiClient are re-created
     * each time the screen returns. Restored review data is read first, then the number and
     * photos, then the click handlers are attached.
     */
    private void initInstances(View rootView) {
        tvReviewPhotoFirstName = rootView.findViewById(R.id.tvReviewPhotoFirstName);
        tvReviewPhotoSureName = rootView.findViewById(R.id.tvReviewPhotoSureName);
        tvReviewPhotoNumber = rootView.findViewById(R.id.tvReviewPhotoSureName);
        tvLabelResultError = rootView.findViewById(R.id.tvLabelResultError);
        BtnReviewPhotoContinus = rootView.findViewById(R.id.BtnReviewPhotoContinus);
        ivReviewPhotoNumber = rootView.findViewById(R.id.ivReviewPhotoNumber);
        ivReviewPhotoSelfie = rootView.findViewById(R.id.ivReviewPhotoSelfie);
        ivReviewPhotoDocument = rootView.findViewById(R.id.ivReviewPhotoDocument);
        etReviewPhotoFirstName = rootView.findViewById(R.id.etReviewPhotoFirstName);
        etReviewPhotoSureName = rootView.findViewById(R.id.etReviewPhotoSureName);
        etReviewPhotoNumber = rootView.findViewById(R.id.etReviewPhotoNumber);
        tvLabelsReviewDocument = rootView.findViewById(R.id.tvLabelsReviewDocument);
        tvLabelReviewDocument = rootView.findViewById(R.id.tvLabelReviewDocument);
        tvLabelReviewOperator = rootView.findViewById(R.id.tvLabelReviewOperator);
        ivReviewOperator = rootView.findViewById(R.id.ivReviewOperator);
        cbReviewPhotoGender = rootView.findViewById(R.id.cbReviewPhotoGender);
        cbReviewPhotoMale = rootView.findViewById(R.id.cbReviewPhotoMale);
        cbReviewPhotoFeMale = rootView.findViewById(R.id.cbReviewPhotoFeMale);
        etReviewPhotoFirstName.setFocusable(true);
        etReviewPhotoFirstName.requestFocus();
        // The error label starts hidden. onResume reveals it after this method if a result message
        // is stored.
        tvLabelResultError.setVisibility(View.GONE);
        etReviewPhotoDOB = rootView.findViewById(R.id.etReviewPhotoDOB);
        // Inserts date separators while typing forward. With prevL = 1, typing a second digit
        // gives length 2, so "12" becomes "12/". Typing on to length 5 turns "12/05" into
        // "12/05/". The append re-enters this watcher at length 3 or 6, which matches neither
        // case, so it does not loop. Deleting never appends, because prevL is then not smaller
        // than the new length.
        etReviewPhotoDOB.addTextChangedListener(new TextWatcher() {
            int prevL = 0;
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
                String str = etReviewPhotoDOB.getText().toString();
                prevL = str.length();
            }
            public void onTextChanged(CharSequence s, int start, int before,int count) {}
            public void afterTextChanged(Editable s) {
                int len = s.length();
                if (prevL < len) {
                    if (len == 2) {
                        s.append("/");
                    }else if (len == 5) {
                        s.append("/");
                    }
                }
            }
        });
        // Hides the soft keyboard once the date field loses focus.
        etReviewPhotoDOB.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(getActivity());
                }
            }
        });
        // Restores the last saved review. getDataReviewMessage or its first name being null throws
        // NullPointerException, which lands in the first catch below. equalsIgnoreCase(null)
        // returns false, so the restore branch runs whenever a first name exists.
        try {
            payloadSaveDataReview = DBSQLite.getDataReviewMessage();
            FirstName = payloadSaveDataReview.getFirstName();
            if(!FirstName.equalsIgnoreCase(null)) {
                SurName = payloadSaveDataReview.getSurename();
                Number = payloadSaveDataReview.getNumber();
                RegisterTypeName = payloadSaveDataReview.getRegisterName();
                OperatorPhoto = payloadSaveDataReview.getOperatorPhoto();
                etReviewPhotoFirstName.setText(FirstName);
                etReviewPhotoSureName.setText(SurName);
                etReviewPhotoNumber.setText(Number);
                tvLabelReviewDocument.setText(RegisterTypeName);
                // The flag from DBSQLite chooses the operator display. "General" maps OperatorID
                // to a three-digit _Operator_Digit, a name and a logo. "Labor" uses a fixed "20"
                // prefix, its own label and logo. An unmatched id or flag leaves these fields as
                // they were.
                String mflgType = DBSQLite.getFlgLabor().getFlg();
                if (mflgType.equalsIgnoreCase("General")) {
                    if (OperatorID.equalsIgnoreCase("b9d815fe-241f-4ca9-840d-a3773729f17e")) {
                        _Operator_Digit = "205";
                        _OperatorName = "Lao Telecom";
                        Picasso.get()
                                .load(R.drawable.ic_logo_ltc)
                                .placeholder(R.drawable.loading)
                                .into(ivReviewOperator);
                    } else if (OperatorID.equalsIgnoreCase("76ac19b0-2e27-444a-8bb6-4ce93e21e454")) {
                        _Operator_Digit = "202";
                        _OperatorName = "ETL";
                        Picasso.get()
                                .load(R.drawable.ic_logo_etl)
                                .placeholder(R.drawable.loading)
                                .into(ivReviewOperator);
                    } else if (OperatorID.equalsIgnoreCase("51d22167-c88c-4ee9-80ef-5abe016509fb")) {
                        _Operator_Digit = "207";
                        _OperatorName = "T Plus";
                        Picasso.get()
                                .load(R.drawable.ic_logo_beeline)
                                .placeholder(R.drawable.loading)
                                .into(ivReviewOperator);
                    } else if (OperatorID.equalsIgnoreCase("3827c10e-a035-4862-8c5b-fdfb1408effe")) {
                        _Operator_Digit = "209";
                        _OperatorName = "Unitel";
                        Picasso.get()
                                .load(R.drawable.ic_logo_unitel)
                                .placeholder(R.drawable.loading)
                                .into(ivReviewOperator);
                    } else if (OperatorID.equalsIgnoreCase("7f95a30b-e714-454f-98b3-13573b9a32b2")) {
                        _Operator_Digit = "208";
                        _OperatorName = "Best Telecom";
                        Picasso.get()
                                .load(R.drawable.ic_best_telecom)
                                .placeholder(R.drawable.loading)
                                .into(ivReviewOperator);
                    } else if (OperatorID.equalsIgnoreCase("9c388c02-4ba0-4b58-a8c9-24c9e0c1a1d8")) {
                        _Operator_Digit = "206";
                        _OperatorName = "LAOSAT";
                        Picasso.get()
                                .load(R.drawable.ic_logo_laosat)
                                .placeholder(R.drawable.loading)
                                .into(ivReviewOperator);
                    } else if (OperatorID.equalsIgnoreCase("eda43678-319d-439a-90b1-fd015fbd4711")) {
                        _Operator_Digit = "203";
                        _OperatorName = "Planet";
                        Picasso.get()
                                .load(R.drawable.ic_logo_planet)
                                .placeholder(R.drawable.loading)
                                .into(ivReviewOperator);
                    }
                } else if(mflgType.equalsIgnoreCase("Labor")){
                    _Operator_Digit = "20";
                    _OperatorName = "ກະຊວງແຮງງານ";
                    Picasso.get()
                            .load(R.drawable.ic_logo_ministry_labour)
                            .placeholder(R.drawable.loading)
                            .into(ivReviewOperator);
                }
                Picasso.get()
                        .load(_OperatorPhoto)
                        .placeholder(R.drawable.loading)
                        .into(ivReviewOperator);
                // After a restore, focus moves to the number field instead of the first name.
                etReviewPhotoNumber.requestFocus();
            }

        }catch (NullPointerException e) {
            etReviewPhotoFirstName.setText("");
            etReviewPhotoSureName.setText("");
            etReviewPhotoNumber.setText("");
            tvLabelReviewDocument.setText(RegisterTypeName);
            String mflgType = DBSQLite.getFlgLabor().getFlg();
            if (mflgType.equalsIgnoreCase("General")) {
                if (OperatorID.equalsIgnoreCase("b9d815fe-241f-4ca9-840d-a3773729f17e")) {
                    _Operator_Digit = "205";
                    _OperatorName = "Lao Telecom";
                    Picasso.get()
                            .load(R.drawable.ic_logo_ltc)
                            .placeholder(R.drawable.loading)
                            .into(ivReviewOperator);
                } else if (OperatorID.equalsIgnoreCase("76ac19b0-2e27-444a-8bb6-4ce93e21e454")) {
                    _Operator_Digit = "202";
                    _OperatorName = "ETL";
                    Picasso.get()
                            .load(R.drawable.ic_logo_etl)
                            .placeholder(R.drawable.loading)
                            .into(ivReviewOperator);
                } else if (OperatorID.equalsIgnoreCase("51d22167-c88c-4ee9-80ef-5abe016509fb")) {
                    _Operator_Digit = "207";
                    _OperatorName = "T Plus";
                    Picasso.get()
                            .load(R.drawable.ic_logo_beeline)
                            .placeholder(R.drawable.loading)
                            .into(ivReviewOperator);
                } else if (OperatorID.equalsIgnoreCase("3827c10e-a035-4862-8c5b-fdfb1408effe")) {
                    _Operator_Digit = "209";
                    _OperatorName = "Unitel";
                    Picasso.get()
                            .load(R.drawable.ic_logo_unitel)
                            .placeholder(R.drawable.loading)
                            .into(ivReviewOperator);
                } else if (OperatorID.equalsIgnoreCase("7f95a30b-e714-454f-98b3-13573b9a32b2")) {
                    _Operator_Digit = "208";
                    _OperatorName = "Best Telecom";
                    Picasso.get()
                            .load(R.drawable.ic_best_telecom)
                            .placeholder(R.drawable.loading)
                            .into(ivReviewOperator);
                } else if (OperatorID.equalsIgnoreCase("9c388c02-4ba0-4b58-a8c9-24c9e0c1a1d8")) {
                    _Operator_Digit = "206";
                    _OperatorName = "LAOSAT";
                    Picasso.get()
                            .load(R.drawable.ic_logo_laosat)
                            .placeholder(R.drawable.loading)
                            .into(ivReviewOperator);
                } else if (OperatorID.equalsIgnoreCase("eda43678-319d-439a-90b1-fd015fbd4711")) {
                    _Operator_Digit = "203";
                    _OperatorName = "Planet";
                    Picasso.get()
                            .load(R.drawable.ic_logo_planet)
                            .placeholder(R.drawable.loading)
                            .into(ivReviewOperator);
                }
            } else if(mflgType.equalsIgnoreCase("Labor")){
                _Operator_Digit = "20";
                _OperatorName = "ກະຊວງແຮງງານ";
                Picasso.get()
                        .load(R.drawable.ic_logo_ministry_labour)
                        .placeholder(R.drawable.loading)
                        .into(ivReviewOperator);
            }
        } catch (Exception e){
            e.printStackTrace();
            etReviewPhotoFirstName.setText("");
            etReviewPhotoSureName.setText("");
            etReviewPhotoNumber.setText("");
            tvLabelReviewDocument.setText(RegisterTypeName);
            String mflgType = DBSQLite.getFlgLabor().getFlg();
            if (mflgType.equalsIgnoreCase("General")) {
                if (OperatorID.equalsIgnoreCase("b9d815fe-241f-4ca9-840d-a3773729f17e")) {
                    _Operator_Digit = "205";
                    _OperatorName = "Lao Telecom";
                    Picasso.get()
                            .load(R.drawable.ic_logo_ltc)
                            .placeholder(R.drawable.loading)
                            .into(ivReviewOperator);
                } else if (OperatorID.equalsIgnoreCase("76ac19b0-2e27-444a-8bb6-4ce93e21e454")) {
                    _Operator_Digit = "202";
                    _OperatorName = "ETL";
                    Picasso.get()
                            .load(R.drawable.ic_logo_etl)
                            .placeholder(R.drawable.loading)
                            .into(ivReviewOperator);
                } else if (OperatorID.equalsIgnoreCase("51d22167-c88c-4ee9-80ef-5abe016509fb")) {
                    _Operator_Digit = "207";
                    _OperatorName = "T Plus";
                    Picasso.get()
                            .load(R.drawable.ic_logo_beeline)
                            .placeholder(R.drawable.loading)
                            .into(ivReviewOperator);
                } else if (OperatorID.equalsIgnoreCase("3827c10e-a035-4862-8c5b-fdfb1408effe")) {
                    _Operator_Digit = "209";
                    _OperatorName = "Unitel";
                    Picasso.get()
                            .load(R.drawable.ic_logo_unitel)
                            .placeholder(R.drawable.loading)
                            .into(ivReviewOperator);
                } else if (OperatorID.equalsIgnoreCase("7f95a30b-e714-454f-98b3-13573b9a32b2")) {
                    _Operator_Digit = "208";
                    _OperatorName = "Best Telecom";
                    Picasso.get()
                            .load(R.drawable.ic_best_telecom)
                            .placeholder(R.drawable.loading)
                            .into(ivReviewOperator);
                } else if (OperatorID.equalsIgnoreCase("9c388c02-4ba0-4b58-a8c9-24c9e0c1a1d8")) {
                    _Operator_Digit = "206";
                    _OperatorName = "LAOSAT";
                    Picasso.get()
                            .load(R.drawable.ic_logo_laosat)
                            .placeholder(R.drawable.loading)
                            .into(ivReviewOperator);
                } else if (OperatorID.equalsIgnoreCase("eda43678-319d-439a-90b1-fd015fbd4711")) {
                    _Operator_Digit = "203";
                    _OperatorName = "Planet";
                    Picasso.get()
                            .load(R.drawable.ic_logo_planet)
                            .placeholder(R.drawable.loading)
                            .into(ivReviewOperator);
                }
            } else if(mflgType.equalsIgnoreCase("Labor")){
                _Operator_Digit = "20";
                _OperatorName = "ກະຊວງແຮງງານ";
                Picasso.get()
                        .load(R.drawable.ic_logo_ministry_labour)
                        .placeholder(R.drawable.loading)
                        .into(ivReviewOperator);
            }

        }
        // The "phone" preference replaces the database value when that key is set.
        try{
            // Takes the number from DBSQLite, or the empty string if that lookup throws a
            // RuntimeException. The preference read below can still replace it.
            _TextNumber = DBSQLite.getTextNumber().getTextNumber();
        }catch (RuntimeException e){
            _TextNumber = "";
        }
        SharedPreferences SimRegVCAPHONE = getActivity().getSharedPreferences("phone_simreg", Context.MODE_PRIVATE);
        try{
            _TextNumber = (SimRegVCAPHONE.getString("phone", _TextNumber));
        }catch (NullPointerException e) {
            e.printStackTrace();
        }
        // The number field is set after the restore block, so this value wins over any number
        // restored from the saved review.
        etReviewPhotoNumber.setText(_TextNumber);
        // GPS
        mLocationRequest = new LocationRequest();
        // Only the priority is set here. The 5000 ms interval is added only when initLocation
        // rebuilds the request.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // The client is only built here; onResume connects it after this method returns, and
        // onConnected then starts the updates.
        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // The selfie and document photos arrive as Base64 strings in two preference files. Both
        // default to null when their key is absent.
        SharedPreferences SimRegVCFace = getActivity().getSharedPreferences("baseface", Context.MODE_PRIVATE);
        try{
            _ImageFace = (SimRegVCFace.getString("face", null));
        }catch (NullPointerException e) {
            e.printStackTrace();
        }
        SharedPreferences SimRegVCDoc = getActivity().getSharedPreferences("basedoc", Context.MODE_PRIVATE);
        try{
            _ImagesDocument = (SimRegVCDoc.getString("doc", null));
        }catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Number
        ivReviewPhotoNumber.setImageBitmap(Utils.getInstance().textToBitmap(_TextNumber));
        _ImageNumber_Compressed = BitmaptoStringBase64PNG(Utils.getInstance().textToBitmap(_TextNumber));
        // Selfie
        byte[] imageBytesFullSize = Base64.decode(_ImageFace, Base64.DEFAULT);
        Bitmap decodedImageFullSize = BitmapFactory.decodeByteArray(imageBytesFullSize, 0, imageBytesFullSize.length);
        ivReviewPhotoSelfie.setImageBitmap(decodedImageFullSize);
        if(mCameraType.equalsIgnoreCase("BACK")){
            ivReviewPhotoSelfie.setRotation(90);
        }else if(mCameraType.equalsIgnoreCase("FRONT")){
            ivReviewPhotoSelfie.setRotation(270);
        }
        // The raw preference string is the default upload value. It is replaced at submit time
        // when the camera type is BACK or FRONT.
        _ImageFace_Compressed = _ImageFace;
        // Document
        byte[] imageBytesDocument = Base64.decode(_ImagesDocument, Base64.DEFAULT);
        Bitmap decodedImageDocument = BitmapFactory.decodeByteArray(imageBytesDocument, 0, imageBytesDocument.length);
        ivReviewPhotoDocument.setImageBitmap(decodedImageDocument);
        _ImageDocument_Compressed = _ImagesDocument;
        // Both branches run the same checks in the same order: online, first name, surname,
        // gender, empty number, number length, then number prefix. They differ only in that the
        // GPS-off branch first offers to open location settings. Only input that passes every
        // check reaches CallOperatorSubsciber.
        BtnReviewPhotoContinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationManager locationManager = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
                if(!locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER )) {
                    openEnabaleGps();
                    // initLocation disconnects the current client and builds a new, unconnected
                    // one. Coordinates already held stay as they are, but no new fixes arrive
                    // until the next onResume connects the new client.
                    initLocation();
                    if(!Alert.isOnline(getActivity())){
                        Alert.SnackbarShow(getActivity(), getString(R.string.pleaseConnectInternet));
                    } else if (etReviewPhotoFirstName.getText().toString().matches("")) {
                        Alert.SnackbarShow(getActivity(), getResources().getString(R.string.pleaseEnterYourFirstName));
                        etReviewPhotoFirstName.requestFocus();
                    } else if (etReviewPhotoSureName.getText().toString().matches("")) {
                        Alert.SnackbarShow(getActivity(), getResources().getString(R.string.pleaseEnterYourSurName));
                        etReviewPhotoSureName.requestFocus();
                    } else if (cbReviewPhotoGender.getCheckedRadioButtonId() == -1) {
                        Alert.SnackbarShow(getActivity(), "ກະລຸນາເລືອກເພດຂອງຜູ້ຂຶ້ນທະບຽນຊິມ.");
                    } else {
                        // Maps the checked radio button to the one-letter gender code sent in the
                        // subscriber info.
                        if(cbReviewPhotoMale.isChecked()){
                            _GenderType = "M";
                        }else if(cbReviewPhotoFeMale.isChecked()){
                            _GenderType = "F";
                        }
                        if (etReviewPhotoNumber.getText().toString().matches("")) {
                            Alert.SnackbarShow(getActivity(), getResources().getString(R.string.pleaseEnterYourNumber));
                            etReviewPhotoNumber.requestFocus();
                        } else if (etReviewPhotoNumber.getText().length() < 3) {
                            Alert.SnackbarShow(getActivity(), "ກະລຸນາປ້ອນເບີໂທລະສັບໃຫ້ຖືກຕ້ອງ.");
                            etReviewPhotoNumber.requestFocus();
                        } else if (!etReviewPhotoNumber.getText().toString().substring(0, 2).equalsIgnoreCase("20") &&
                                !etReviewPhotoNumber.getText().toString().substring(0, 2).equalsIgnoreCase("30")) {
                            Alert.MsgLovlyShow(getActivity(),
                                    "ກະລຸນາປ້ອນໂທລະສັບຂອງທ່ານໃຫ້ຖືກຕ້ອງ (ຂຶ້ນຕົ້ນດ້ວຍ 20 ຫຼື 30  ຕາມດ້ວຍເບີໂທລະສັບຂອງທ່ານ)","error");
                            int pos = etReviewPhotoNumber.getText().length();
                            etReviewPhotoNumber.setSelection(pos);
                            etReviewPhotoNumber.requestFocus();
                        } else {
                            // Takes the first three typed digits, for example "205" from
                            // "2055512345". This replaces whatever the operator mapping put in
                            // _Operator_Digit.
                            _Operator_Digit = etReviewPhotoNumber.getText().toString().substring(0, 3);
                            CallOperatorSubsciber();
                        }
                    }
                }else {
                    // GPS is already on here, so the client is rebuilt without showing the
                    // settings prompt; the validation that follows is the same.
                    initLocation();
                    if(!Alert.isOnline(getActivity())){
                        Alert.SnackbarShow(getActivity(), getString(R.string.pleaseConnectInternet));
                    } else if (etReviewPhotoFirstName.getText().toString().matches("")) {
                        Alert.SnackbarShow(getActivity(), getResources().getString(R.string.pleaseEnterYourFirstName));
                        etReviewPhotoFirstName.requestFocus();
                    } else if (etReviewPhotoSureName.getText().toString().matches("")) {
                        Alert.SnackbarShow(getActivity(), getResources().getString(R.string.pleaseEnterYourSurName));
                        etReviewPhotoSureName.requestFocus();
                    } else if (cbReviewPhotoGender.getCheckedRadioButtonId() == -1) {
                        Alert.SnackbarShow(getActivity(), "ກະລຸນາເລືອກເພດຂອງຜູ້ຂຶ້ນທະບຽນຊິມ.");
                    } else {
                        if(cbReviewPhotoMale.isChecked()){
                            _GenderType = "M";
                        }else if(cbReviewPhotoFeMale.isChecked()){
                            _GenderType = "F";
                        }
                        if (etReviewPhotoNumber.getText().toString().matches("")) {
                            Alert.SnackbarShow(getActivity(), getResources().getString(R.string.pleaseEnterYourNumber));
                            etReviewPhotoNumber.requestFocus();
                        } else if (etReviewPhotoNumber.getText().length() < 3) {
                            Alert.SnackbarShow(getActivity(), "ກະລຸນາປ້ອນເບີໂທລະສັບໃຫ້ຖືກຕ້ອງ.");
                            etReviewPhotoNumber.requestFocus();
                        } else if (!etReviewPhotoNumber.getText().toString().substring(0, 2).equalsIgnoreCase("20") &&
                                !etReviewPhotoNumber.getText().toString().substring(0, 2).equalsIgnoreCase("30")) {
                            Alert.MsgLovlyShow(getActivity(),
                                    "ກະລຸນາປ້ອນໂທລະສັບຂອງທ່ານໃຫ້ຖືກຕ້ອງ (ຂຶ້ນຕົ້ນດ້ວຍ 20 ຫຼື 30  ຕາມດ້ວຍເບີໂທລະສັບຂອງທ່ານ)","error");
                            int pos = etReviewPhotoNumber.getText().length();
                            etReviewPhotoNumber.setSelection(pos);
                            etReviewPhotoNumber.requestFocus();
                        } else {
                            _Operator_Digit = etReviewPhotoNumber.getText().toString().substring(0, 3);
                            CallOperatorSubsciber();
                        }
                    }
                }
            }
        });
        ivReviewPhotoNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Stores the camera flag triple with the middle value "true", then opens the face capture
        // screen. The operator and main phone values are passed along, and FLAG_ACTIVITY_CLEAR_TOP
        // is set.
        ivReviewPhotoSelfie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DBSQLite.saveFlagCamera("false", "true", "false");
                Intent ii = new Intent(getActivity(), TakeCropFaceActivity.class);
                ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ii.putExtra("operator_id", OperatorID);
                ii.putExtra("operator_name", _OperatorName);
                ii.putExtra("operator_photo", _OperatorPhoto);
                ii.putExtra("phone_main", _PhonenumberMain);
                startActivity(ii);
            }
        });
        // Same as the selfie tap, but the last flag is "true" and the document capture screen is
        // opened.
        ivReviewPhotoDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //open take document activity
                DBSQLite.saveFlagCamera("false", "false", "true");
                Intent ii = new Intent(getActivity(), TakeCropDocumentActivity.class);
                ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ii.putExtra("operator_id", OperatorID);
                ii.putExtra("operator_name", _OperatorName);
                ii.putExtra("operator_photo", _OperatorPhoto);
                ii.putExtra("phone_main", _PhonenumberMain);
                startActivity(ii);
            }
        });
    }
    /**
     * Shows a non-cancelable progress dialog, re-encodes the face and document photos, builds and
     * encrypts the payload, and posts it asynchronously. The result is handled in the callbacks
     * below.
     */
    private void CallOperatorSubsciber(){

        // A failure to build or show the dialog is only logged, so the upload still proceeds.
        try {
            mDialog = new SimpleArcDialog(getActivity());
            ArcConfiguration configuration = new ArcConfiguration(getActivity());
            configuration.setColors(new int[]{Color.parseColor("#0097A7")});
            configuration.setText("ອັບໂຫຼດຂໍ້ມູນ ...");
            mDialog.setConfiguration(configuration);
            mDialog.setCancelable(false);
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A null from any lookup or decode in this block is caught, which leaves the
            // compressed photo strings at the values initInstances set.
            String mflgOCRType = DBSQLite.getOCR().getmEnableText();
            // Selfie
            byte[] imageBytesFullSize = Base64.decode(_ImageFace, Base64.DEFAULT);
            Bitmap decodedImageFullSize = BitmapFactory.decodeByteArray(imageBytesFullSize, 0, imageBytesFullSize.length);
            // Starts from the raw string, then bakes the display rotation into the pixels. For
            // example, a BACK selfie of 640x480 becomes a 480x640 JPEG at quality 90, so the
            // server receives the orientation shown on screen.
            _ImageFace_Compressed = _ImageFace;
            if(mCameraType.equalsIgnoreCase("BACK")){
                _ImageFace_Compressed = BitmaptoStringBase64(rotateImage(decodedImageFullSize, 90));
            }else if(mCameraType.equalsIgnoreCase("FRONT")) {
                _ImageFace_Compressed = BitmaptoStringBase64(rotateImage(decodedImageFullSize, 270));
            }

            // Document
            byte[] imageBytesDocument = Base64.decode(_ImagesDocument, Base64.DEFAULT);
            Bitmap decodedImageDocument = BitmapFactory.decodeByteArray(imageBytesDocument, 0, imageBytesDocument.length);
            // Both OCR settings rotate the document by 0 degrees, which re-encodes it as a
            // single-line JPEG at quality 90.
            if(mflgOCRType.equalsIgnoreCase("true")){
                _ImageDocument_Compressed = BitmaptoStringBase64(rotateImage(decodedImageDocument, 0));
            }else {
                _ImageDocument_Compressed = BitmaptoStringBase64(rotateImage(decodedImageDocument, 0));
            }
        }catch (NullPointerException e) {
            e.printStackTrace();
        }

        // The stored token type and access token are joined with a space to form the Authorization
        // header value below.
        PayloadToken payloadToken = DBSQLite.getToken();
        _TokenType = payloadToken.getTokenType();
        _TokenAccess = payloadToken.getAccessToken();
        _DeviceName = "Default Devices";
        _OsVersion = Utils.getAndroidVersion();
        // The address block's device name field carries this ANDROID_ID value, not _DeviceName.
        String deviceId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        Gson gson = new Gson();
        // The info, address and register objects are each serialized to JSON with Gson and
        // encrypted separately. The three photos and the env field are sent unencrypted.
        RSAKotlinManager encryptEngine = new RSAKotlinManager();
        EncyptSubscriberInfo encyptSubscriberInfo = new EncyptSubscriberInfo();
        encyptSubscriberInfo.setName(etReviewPhotoFirstName.getText().toString());
        encyptSubscriberInfo.setSurname(etReviewPhotoSureName.getText().toString());
        encyptSubscriberInfo.setPhone(etReviewPhotoNumber.getText().toString().trim());
        encyptSubscriberInfo.setGender(_GenderType);
        // The birthday is sent as typed and trimmed, for example "12/05/1990". No date check is
        // made here.
        encyptSubscriberInfo.setBirthday(etReviewPhotoDOB.getText().toString().trim());
        EncyptRegisterInfo encyptRegisterInfo = new EncyptRegisterInfo();
        encyptRegisterInfo.setOperatorid(OperatorID);
        encyptRegisterInfo.setRegistertype(RegisterTypeID);
        encyptRegisterInfo.setSimtype(_SIMType);
        EncyptSubscriberAddress encyptSubscriberAddress = new EncyptSubscriberAddress();
        // Coordinates are sent as decimal text, for example 17.96 becomes "17.96", and "0.0" when
        // no fix has arrived.
        encyptSubscriberAddress.setLatitude(String.valueOf(_latitude));
        encyptSubscriberAddress.setLongitude(String.valueOf(_longitude));
        encyptSubscriberAddress.setDevicename(deviceId);
        encyptSubscriberAddress.setOsversion(_OsVersion);

        EncyptSubscriber postSubscriberInfor = new EncyptSubscriber();
        postSubscriberInfor.setInfo(encryptEngine.encrypt(gson.toJson(encyptSubscriberInfo)));
        postSubscriberInfor.setAddress(encryptEngine.encrypt(gson.toJson(encyptSubscriberAddress)));
        postSubscriberInfor.setRegister(encryptEngine.encrypt(gson.toJson(encyptRegisterInfo)));
        postSubscriberInfor.setPhonephoto(_ImageNumber_Compressed);
        postSubscriberInfor.setMyphoto(_ImageFace_Compressed);
        postSubscriberInfor.setDocumentphoto(_ImageDocument_Compressed);
        postSubscriberInfor.setEnv("0");
        // A new Retrofit instance with a Gson converter is built on every submission.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.simreg.gov.la/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiService api = retrofit.create(ApiService.class);
        // The call passes "application/json" as the content type and the token string as
        // authorization, with the encrypted subscriber object as the body.
        Call<ResultSubscriberModel> call = api.postSubscribeDOB("application/json", _TokenType + " " + _TokenAccess, postSubscriberInfor);
        call.enqueue(new Callback<ResultSubscriberModel>() {
            @Override
            public void onResponse(Call<ResultSubscriberModel> call, Response<ResultSubscriberModel> response) {
                // The dialog is dismissed first, whatever the status turns out to be.
                mDialog.dismiss();
                int statusCode = response.code();
                // HTTP 200 is not enough for success: the body's own code must also be 200.
                // Otherwise its message is shown and the user stays on this screen.
                if (statusCode == 200) {
                    _feed = response.body();
                    int resultCode = _feed.getCode();
                    String resultMessage = _feed.getMessage();
                    if (resultCode == 200) {
                        // Clear Cache Image
                        DBSQLite.saveDataReview(etReviewPhotoFirstName.getText().toString(), etReviewPhotoSureName.getText().toString(),
                                etReviewPhotoNumber.getText().toString(), RegisterTypeID, RegisterTypeName, OperatorID, OperatorPhoto);
                        // After a confirmed registration, the stored photo files are deleted, the
                        // error message is cleared and the home-button flag is set before the
                        // result screen opens.
                        DeletePhotosFromStorage();
                        tvLabelResultError.setVisibility(View.GONE);
                        DBSQLite.saveResultMessage("");
                        DBSQLite.saveFlagHomeButton("true");
                        Intent ii = new Intent(getActivity(), RegisterResultActivity.class);
                        ii.putExtra("code", _feed.getCode());
                        ii.putExtra("message", _feed.getMessage());
                        ii.putExtra("number", etReviewPhotoNumber.getText().toString().trim());
                        ii.putExtra("phone_main", _PhonenumberMain);
                        ii.putExtra("access_token",_AccessToken);
                        startActivity(ii);
                    } else {
                        mDialog.dismiss();
                        Alert.SnackbarShow(getActivity(), resultMessage);
                    }
                } else if (statusCode == 400) {
                    // A 400 response still opens the result screen with code 400. The message is
                    // taken from the "Message" field of the JSON error body, else the status text.
                    JSONObject jObjError = new JSONObject();
                    try {
                        jObjError = new JSONObject(response.errorBody().string());
                    } catch (Exception e) {

                    }
                    DBSQLite.saveFlagHomeButton("true");
                    Intent ii = new Intent(getActivity(), RegisterResultActivity.class);
                    // The error screen always receives code 400, whatever the body says.
                    ii.putExtra("code", 400);
                    ii.putExtra("message", response.message());
                    try {
                        // This overwrites the status text put under the same key just above, but
                        // only when the parsed body has a "Message" field. A parse failure leaves
                        // an empty object, whose getString throws JSONException, and the status
                        // text stays.
                        ii.putExtra("message", jObjError.getString("Message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The 400 path passes only the number, not phone_main or access_token as the
                    // success path does.
                    ii.putExtra("number", etReviewPhotoNumber.getText().toString().trim());
                    startActivity(ii);
                } else if (statusCode == 401) {
                    // A 401 reply shows the session message and stays on this screen.
                    Alert.SnackbarShow(getActivity(), getString(R.string.sessionDenied));
                } else {
                    // Any other status shows an error dialog with the HTTP status text.
                    Alert.MsgLovlyShow(getActivity(), response.message(), "error");
                }
            }

            @Override
            public void onFailure(Call<ResultSubscriberModel> call, Throwable t) {
                // Any transport failure shows the same connect-to-internet message, whatever the
                // cause.
                mDialog.dismiss();
                Alert.SnackbarShow(getActivity(), getString(R.string.pleaseConnectInternet));
            }
        });
    }
    @Override
    public void onResume() {
        // initInstances runs before the result message check, so the views it binds exist when the
        // label and number field are used below.
        initInstances(rootView);
        String ResultMessage = DBSQLite.getResultMessage().getMessage();
        // A non-empty stored message is shown in the error label, and the cursor moves to the end
        // of the number field so it can be corrected.
        if(!ResultMessage.equalsIgnoreCase("")){
            tvLabelResultError.setVisibility(View.VISIBLE);
            tvLabelResultError.setText(ResultMessage);
            int pos = etReviewPhotoNumber.getText().length();
            etReviewPhotoNumber.setSelection(pos);
            etReviewPhotoNumber.requestFocus();
        }
        // GPS
        mGoogleApiClient.connect();
        super.onResume();
    }

    /**
     * Rotate Bitmap
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
    /**
     * Bitmap to String Base64
     */
    private String BitmaptoStringBase64(Bitmap bitmap){
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();
        String imgData = Base64.encodeToString(b,Base64.DEFAULT);
        imgData = imgData.replaceAll("\n", "");
        return imgData;
    }
    /**
     * PNG is lossless and ignores the quality argument, so the 70 has no effect. The newline
     * stripping matches the JPEG variant.
     */
    private String BitmaptoStringBase64PNG(Bitmap bitmap){
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 70, byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();
        String imgData = Base64.encodeToString(b,Base64.DEFAULT);
        imgData = imgData.replaceAll("\n", "");
        return imgData;
    }
    /**
     * String Base64 to Bitmap
     */
    private Bitmap StringBase64ToBitmap(String stringBase64){
        byte[] im = Base64.decode(stringBase64,Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(im, 0, im.length);
    }
    /**
     * Cleaning old cached photos from Storage
     */
    private void DeletePhotosFromStorage() {
        String URLImageDoc = DBSQLite.getURLDoc().getURLImageDoc();
        String URLImageFace = DBSQLite.getURLFace().getURLImageFace();
        File fdoc = new File(URLImageDoc);
        fdoc.delete();
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(URLImageDoc))));
        File fface = new File(URLImageFace);
        fface.delete();
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(URLImageFace))));
        File fCdoc = new File(String.valueOf(compressedImageDocument));
        fCdoc.delete();
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(String.valueOf(compressedImageFace)))));
        File fCface = new File(String.valueOf(compressedImageFace));
        fCface.delete();
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(String.valueOf(compressedImageFace)))));
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onStop() {
        // Disconnects only a connected client, pairing with the connect in onResume. No location
        // updates arrive while the screen is stopped.
        super.onStop();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    /**
     * GETTING LOCATION
     **/
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]
                    {Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            return;
        }
        // GPS
        openEnabaleGps();
        // Updates go to this fragment as the LocationListener, using the high-accuracy request
        // built for the current client.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Shows the text of the failed ConnectionResult in a long toast.
        Toast.makeText(getActivity(), connectionResult.toString(), Toast.LENGTH_LONG).show();
    }
    @Override
    public void onConnectionSuspended(int i) {
    }
    @Override
    public void onLocationChanged(@NonNull Location location) {
        // Keeps only the latest fix. CallOperatorSubsciber reads these values at submit time.
        _latitude = location.getLatitude();
        _longitude = location.getLongitude();
    }
    /**
     * Checks the GPS and network providers separately, and treats an exception from either check
     * as disabled. The dialog appears only when both are off. Its single button opens the system
     * location settings.
     */
    private void openEnabaleGps() {
        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
        }
        if (!gps_enabled && !network_enabled) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setMessage(getString(R.string.pleaseEnableGPS));
            dialog.setPositiveButton(getString(R.string.enable), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(myIntent);
                }
            });
            dialog.show();
        }
    }
    /**
     * The request code shared by the permission request in onConnected and the match in
     * onRequestPermissionsResult.
     */
    static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 200;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION : {
                // When the first result is granted, this offers the GPS prompt and starts updates
                // on the current client. A SecurityException is shown in a toast instead of being
                // thrown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openEnabaleGps();
                    try {
                        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
                    } catch (SecurityException e){
                        Toast.makeText(getActivity(), getString(R.string.securityException) + e.toString(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Denial only shows a toast, so coordinates stay at their last values, or
                    // "0.0" if no fix ever arrived.
                    Toast.makeText(getActivity(), R.string.permissionDenied, Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }
    /**
     * Disconnects the current client and builds a new one with a 5000 ms update interval. The new
     * client is not connected here.
     */
    private void initLocation() {
        mGoogleApiClient.disconnect();
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(5000L);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }
    // Save a bitmap to the media store and return its Uri
    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 70, bytes);
        // insertImage writes the bitmap itself under the title "Title" with no description, and
        // the returned path string is parsed into a Uri.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }
    /**
     * Uses the window token of the currently focused view. When nothing has focus, it does
     * nothing.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
