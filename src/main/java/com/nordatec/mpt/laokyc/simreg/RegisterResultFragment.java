/*
 * Shows the outcome of a registration request and decides what the single button does next. The
 * caller builds the fragment through newInstance, which packs the status code, server message,
 * number, main phone, access token and language code into arguments. onCreate copies them into
 * fields, and onCreateView inflates the layout and hands it to initInstances. initInstances picks
 * a branch from the code and the phrases in the message, sets the icon, text, colour and button
 * label for the language, and records the outcome in _FlgResult and _FlgMessage. onClick reads
 * those two fields later, so it depends on initInstances having run first; on success it either
 * restarts the process at the login screen or reopens the OTP request screen.
 */
package com.nordatec.mpt.laokyc.simreg;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nordatec.mpt.laokyc.LoginActivity;
import com.nordatec.mpt.laokyc.R;
import com.nordatec.mpt.laokyc.SimregRequestOTPActivity;
import com.nordatec.mpt.laokyc.simreg.sqlite.DBSQLite;
import com.nordatec.mpt.laokyc.util.UtilsPref;

import java.io.File;

/**
 * Registers itself as the click listener of its one button, so onClick only has to tell that
 * button apart by id.
 */
public class RegisterResultFragment extends Fragment implements View.OnClickListener {
    private Button BtnRegisterAgain;
    private ImageView ivResultRegister;
    private TextView tvOperatorAboutText;
    /**
     * _FlgResult and _FlgMessage are not passed in. initInstances sets them to "success" or "fail"
     * and to the text stored through DBSQLite.saveResultMessage, and onClick branches on them.
     */
    private String _PhonenumberMain, _Message, _Number, _AccessToken, _FlgResult, _FlgMessage,_lang;
    private int _Code;
    /**
     * Used as the child part of the File(parent, child) constructor in initInstances, so it is
     * joined onto the external storage path plus "/image/".
     */
    private static final String cacheDir = "/DCIM/Camera/";
    /**
     * onCreate reads every key written here, so the fragment has to be built through this method
     * or given a Bundle with the same keys. Arguments set this way are kept by the framework when
     * it recreates the fragment.
     */
    public static RegisterResultFragment newInstance(int code, String message, String number,String phoneMain,String AccessToken,String lang) {
        RegisterResultFragment fragment = new RegisterResultFragment();
        Bundle args = new Bundle();
        args.putInt("code", code);
        args.putString("message", message);
        args.putString("number", number);
        args.putString("phone_main", phoneMain);
        args.putString("access_token",AccessToken);
        args.putString("lang",lang);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values are copied into fields because initInstances and onClick both read them after
        // these lookups. A missing "code" key makes getInt return 0, which matches neither handled
        // code.
        _PhonenumberMain=getArguments().getString("phone_main");
        _Code=getArguments().getInt("code");
        _Message=getArguments().getString("message");
        _Number=getArguments().getString("number");
        _AccessToken=getArguments().getString("access_token");
        _lang=getArguments().getString("lang");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_simreg_register_result, container, false);
        // Setup runs every time the view is created, so the DBSQLite clears and the file deletion
        // on the success path repeat whenever the view is rebuilt.
        initInstances(view);
        return view;
    }

    private void initInstances(View view) {
        ivResultRegister=view.findViewById(R.id.ivResultRegister);
        tvOperatorAboutText=view.findViewById(R.id.tvOperatorAboutText);
        BtnRegisterAgain=view.findViewById(R.id.BtnRegisterAgain);
        BtnRegisterAgain.setOnClickListener(this);
        // Only 200 and 400 are handled; any other code leaves the icon, text and label as the
        // layout defines them.
        if(_Code==200){
            //success
            if(_Message.contains("Completed")){
                // A 200 reply counts as success only when the message contains "Completed"
                // (case-sensitive); any other 200 message is shown as a failure for _Number. Here
                // the stored register type, operator type and review data are overwritten with
                // null or empty values so the next registration starts blank.
                DBSQLite.saveRegisterType(null,null);
                DBSQLite.saveOperatorType("",null,null);
                DBSQLite.saveDataReview(null,null,null,null,null,null,null);
                // Deletes what lies under the external storage directory joined with "/image/" and
                // "/DCIM/Camera/"; the directory itself is kept, see DeleteRecursive.
                DeleteRecursive(new File(Environment.getExternalStorageDirectory()+"/image/",cacheDir));
                ivResultRegister.setImageDrawable(getResources().getDrawable(R.drawable.ic_waiting_process));

                // Each language block tests en, la, zh and vn in turn with equalsIgnoreCase. For
                // any other code, such as "th", no branch matches and the layout's own text stays.
                if (_lang.equalsIgnoreCase("en")) {
                    tvOperatorAboutText.setText("Thank you for registering a phone number.\n Your data is in the verification process.");
                }else if(_lang.equalsIgnoreCase("la")){
                    tvOperatorAboutText.setText("\u0e82\u0ecd\u0e82\u0ead\u0e9a\u0ec3\u0e88\u0e97\u0eb5\u0ec8\u0e97\u0ec8\u0eb2\u0e99\u0ec4\u0e94\u0ec9\u0ec8\u0e82\u0eb6\u0ec9\u0e99\u0e97\u0eb0\u0e9a\u0ebd\u0e99\u0ec0\u0ea5\u0e81\u0edd\u0eb2\u0e8d\u0ec2\u0e97\u0eb0\u0eaa\u0eb1\u0e9a. \n\u0e82\u0ecd\u0ec9\u0ea1\u0eb9\u0e99\u0e82\u0ead\u0e87\u0e97\u0ec8\u0eb2\u0e99\u0ea2\u0eb9\u0ec8\u0ec3\u0e99\u0e82\u0eb0\u0e9a\u0ea7\u0e99\u0e81\u0eb2\u0e99\u0e81\u0ea7\u0e94\u0eaa\u0ead\u0e9a\u0e84\u0ea7\u0eb2\u0ea1\u0e96\u0eb7\u0e81\u0e95\u0ec9\u0ead\u0e87.");
                }else if(_lang.equalsIgnoreCase("zh")){
                    tvOperatorAboutText.setText("\u611f\u8c22\u60a8\u6ce8\u518c\u7535\u8bdd\u53f7\u7801\u3002\n\u60a8\u7684\u6570\u636e\u6b63\u5728\u9a8c\u8bc1\u8fc7\u7a0b\u4e2d\u3002");
                }else if(_lang.equalsIgnoreCase("vn")){
                    tvOperatorAboutText.setText("C\u1ea3m \u01a1n b\u1ea1n \u0111\u00e3 \u0111\u0103ng k\u00fd m\u1ed9t s\u1ed1 \u0111i\u1ec7n tho\u1ea1i.\nD\u1eef li\u1ec7u c\u1ee7a b\u1ea1n \u0111ang trong qu\u00e1 tr\u00ecnh x\u00e1c minh.");
                }
                // Orange marks the pending-verification state; the known failure branches use
                // #c0392b and the generic branch uses #34495e.
                tvOperatorAboutText.setTextColor(Color.parseColor("#e67e22"));
                // onClick reads this value to choose the clear-and-restart path.
                _FlgResult="success";
                if (_lang.equalsIgnoreCase("en")) {
                    BtnRegisterAgain.setText("Close");
                }else if(_lang.equalsIgnoreCase("la")){
                    BtnRegisterAgain.setText("\u0e9b\u0eb4\u0e94");
                }else if(_lang.equalsIgnoreCase("zh")){
                    BtnRegisterAgain.setText("\u5173");
                }else if(_lang.equalsIgnoreCase("vn")){
                    BtnRegisterAgain.setText("\u0110\u00f3ng");
                }
            }else{
                //error , result not correct
                ivResultRegister.setImageDrawable(getResources().getDrawable(R.drawable.ic_warning_process));
                // The number is joined into the text by string concatenation, so a null _Number
                // prints as "null".
                if (_lang.equalsIgnoreCase("en")) {
                    tvOperatorAboutText.setText("You have "+_Number +" not successfully registered.\nPlease re-register");
                }else if(_lang.equalsIgnoreCase("la")){
                    tvOperatorAboutText.setText("\u0e97\u0ec8\u0eb2\u0e99\u0ec4\u0e94\u0ec9\u0e82\u0eb6\u0ec9\u0e99\u0e97\u0eb0\u0e9a\u0ebd\u0e99\u0ec0\u0e9a\u0eb5 "+_Number +" \n\u0e9a\u0ecd\u0ec8\u0eaa\u0eb3\u0ec0\u0ea5\u0eb1\u0e94.\n\u0e81\u0eb0\u0ea5\u0eb8\u0e99\u0eb2\u0e82\u0eb6\u0ec9\u0e99\u0e97\u0eb0\u0e9a\u0ebd\u0e99\u0ec3\u0edd\u0ec8\u0ead\u0eb5\u0e81\u0e84\u0eb1\u0ec9\u0e87");
                }else if(_lang.equalsIgnoreCase("zh")){
                    // The zh and vn branches here show the same English text as en.
                    tvOperatorAboutText.setText("You have "+_Number +" not successfully registered.\nPlease re-register");
                }else if(_lang.equalsIgnoreCase("vn")){
                    tvOperatorAboutText.setText("You have "+_Number +" not successfully registered.\nPlease re-register");
                }
                tvOperatorAboutText.setTextColor(Color.parseColor("#c0392b"));
                _FlgResult="fail";
                if (_lang.equalsIgnoreCase("en")) {
                    _FlgMessage ="Please check the information you have entered.";
                }else if(_lang.equalsIgnoreCase("la")){
                    _FlgMessage ="\u0e81\u0eb0\u0ea5\u0eb8\u0e99\u0eb2\u0e81\u0ea7\u0e94\u0ec0\u0ec0\u0e9a\u0eb4\u0ec8\u0e87\u0e82\u0ecd\u0ec9\u0ea1\u0eb9\u0e99\u0e97\u0eb5\u0ec8\u0e97\u0ec8\u0eb2\u0e99\u0e9b\u0ec9\u0ead\u0e99\u0e84\u0eb7\u0e99\u0ec3\u0edd\u0ec8.";
                }else if(_lang.equalsIgnoreCase("zh")){
                    _FlgMessage ="\u8bf7\u68c0\u67e5\u60a8\u8f93\u5165\u7684\u4fe1\u606f.";
                }else if(_lang.equalsIgnoreCase("vn")){
                    _FlgMessage ="Vui l\u00f2ng ki\u1ec3m tra th\u00f4ng tin b\u1ea1n \u0111\u00e3 nh\u1eadp";
                }
                // _FlgMessage is written through DBSQLite.saveResultMessage here, and written
                // again in onClick before the activity finishes.
                DBSQLite.saveResultMessage(_FlgMessage);
                if (_lang.equalsIgnoreCase("en")) {
                    BtnRegisterAgain.setText("Back");
                }else if(_lang.equalsIgnoreCase("la")){
                    BtnRegisterAgain.setText("\u0e81\u0eb1\u0e9a\u0e84\u0eb7\u0e99");
                }else if(_lang.equalsIgnoreCase("zh")){
                    BtnRegisterAgain.setText("\u8fd4\u56de");
                }else if(_lang.equalsIgnoreCase("vn")){
                    BtnRegisterAgain.setText("Tr\u1edf v\u1ec1");
                }
            }
        }else if(_Code==400){
            //Unsuccess
            if(_Message.contains("Face not match")){
                // Phrases under 400 are tested in order with case-sensitive contains, so the first
                // match wins. For example, a message holding both "Too many face" and "parameters"
                // takes the "Too many face" branch.
                ivResultRegister.setImageDrawable(getResources().getDrawable(R.drawable.ic_warning_process));
                if (_lang.equalsIgnoreCase("en")) {
                    tvOperatorAboutText.setText("The photo you took does not match the identity document.\nPlease register again.");
                }else if(_lang.equalsIgnoreCase("la")){
                    tvOperatorAboutText.setText("\u0eae\u0eb9\u0e9a\u0e97\u0eb5\u0ec8\u0e97\u0ec8\u0eb2\u0e99\u0e96\u0ec8\u0eb2\u0e8d\u0ea1\u0eb2\u0e9a\u0ecd\u0ec8\u0e81\u0ebb\u0e87\u0e81\u0eb1\u0e9a\u0ec0\u0ead\u0e81\u0eb0\u0eaa\u0eb2\u0e99\u0ea2\u0eb1\u0ec9\u0e87\u0ea2\u0eb7\u0e99.\n\u0e81\u0eb0\u0ea5\u0eb8\u0e99\u0eb2\u0e82\u0eb6\u0ec9\u0e99\u0e97\u0eb0\u0e9a\u0ebd\u0e99\u0ec3\u0edd\u0ec8\u0ead\u0eb5\u0e81\u0e84\u0eb1\u0ec9\u0e87");
                }else if(_lang.equalsIgnoreCase("zh")){
                    tvOperatorAboutText.setText("The photo you took does not match the identity document.\nPlease register again.");
                }else if(_lang.equalsIgnoreCase("vn")){
                    tvOperatorAboutText.setText("The photo you took does not match the identity document.\nPlease register again.");
                }
                tvOperatorAboutText.setTextColor(Color.parseColor("#c0392b"));
                _FlgResult="fail";
                if (_lang.equalsIgnoreCase("en")) {
                    _FlgMessage ="Please take a photo of the document that matches the registrant's face.";
                }else if(_lang.equalsIgnoreCase("la")){
                    _FlgMessage ="\u0e81\u0eb0\u0ea5\u0eb8\u0e99\u0eb2\u0e96\u0ec8\u0eb2\u0e8d\u0eae\u0eb9\u0e9a\u0ec0\u0ead\u0e81\u0eb0\u0eaa\u0eb2\u0e99\u0ea2\u0eb7\u0e99\u0ea2\u0eb1\u0e99\u0ec3\u0eab\u0ec9\u0e81\u0ebb\u0e87\u0e81\u0eb1\u0e9a\u0eae\u0eb9\u0e9a\u0ec3\u0e9a\u0edc\u0ec9\u0eb2\u0e82\u0ead\u0e87\u0e9c\u0eb9\u0ec9\u0e82\u0eb6\u0ec9\u0e99\u0e97\u0eb0\u0e9a\u0ebd\u0e99.";
                }else if(_lang.equalsIgnoreCase("zh")){
                    _FlgMessage ="Please take a photo of the document that matches the registrant's face.";
                }else if(_lang.equalsIgnoreCase("vn")){
                    _FlgMessage ="Please take a photo of the document that matches the registrant's face.";
                }
                DBSQLite.saveResultMessage(_FlgMessage);
                if (_lang.equalsIgnoreCase("en")) {
                    BtnRegisterAgain.setText("Back to edit");
                }else if(_lang.equalsIgnoreCase("la")){
                    BtnRegisterAgain.setText("\u0e81\u0eb1\u0e9a\u0ec4\u0e9b\u0ec1\u0e81\u0ec9\u0ec4\u0e82\u0e82\u0ecd\u0ec9\u0ea1\u0eb9\u0e99");
                }else if(_lang.equalsIgnoreCase("zh")){
                    BtnRegisterAgain.setText("\u8fd4\u56de");
                }else if(_lang.equalsIgnoreCase("vn")){
                    BtnRegisterAgain.setText("Tr\u1edf v\u1ec1");
                }
            }else if(_Message.contains("Too many face")){
                //many face
                ivResultRegister.setImageDrawable(getResources().getDrawable(R.drawable.ic_warning_process));
                // Shares its follow-up message and button label with the "Face not match" branch;
                // only the text on screen differs.
                if (_lang.equalsIgnoreCase("en")) {
                    tvOperatorAboutText.setText("The photo you took has more than one face.\nPlease register again.");
                }else if(_lang.equalsIgnoreCase("la")){
                    tvOperatorAboutText.setText("\u0eae\u0eb9\u0e9a\u0e97\u0eb5\u0ec8\u0e97\u0ec8\u0eb2\u0e99\u0e96\u0ec8\u0eb2\u0e8d\u0ea1\u0eb2\u0ea1\u0eb5\u0eab\u0ebc\u0eb2\u0e8d\u0e81\u0ea7\u0ec8\u0eb2 1 \u0ec3\u0e9a\u0edc\u0ec9\u0eb2.\n\u0e81\u0eb0\u0ea5\u0eb8\u0e99\u0eb2\u0e82\u0eb6\u0ec9\u0e99\u0e97\u0eb0\u0e9a\u0ebd\u0e99\u0ec3\u0edd\u0ec8\u0ead\u0eb5\u0e81\u0e84\u0eb1\u0ec9\u0e87");
                }else if(_lang.equalsIgnoreCase("zh")){
                    tvOperatorAboutText.setText("The photo you took has more than one face.\nPlease register again.");
                }else if(_lang.equalsIgnoreCase("vn")){
                    tvOperatorAboutText.setText("The photo you took has more than one face.\nPlease register again.");
                }
                tvOperatorAboutText.setTextColor(Color.parseColor("#c0392b"));
                _FlgResult="fail";
                if (_lang.equalsIgnoreCase("en")) {
                    _FlgMessage ="Please take a photo of the document that matches the registrant's face.";
                }else if(_lang.equalsIgnoreCase("la")){
                    _FlgMessage ="\u0e81\u0eb0\u0ea5\u0eb8\u0e99\u0eb2\u0e96\u0ec8\u0eb2\u0e8d\u0eae\u0eb9\u0e9a\u0ec0\u0ead\u0e81\u0eb0\u0eaa\u0eb2\u0e99\u0ea2\u0eb7\u0e99\u0ea2\u0eb1\u0e99\u0ec3\u0eab\u0ec9\u0e81\u0ebb\u0e87\u0e81\u0eb1\u0e9a\u0eae\u0eb9\u0e9a\u0ec3\u0e9a\u0edc\u0ec9\u0eb2\u0e82\u0ead\u0e87\u0e9c\u0eb9\u0ec9\u0e82\u0eb6\u0ec9\u0e99\u0e97\u0eb0\u0e9a\u0ebd\u0e99.";
                }else if(_lang.equalsIgnoreCase("zh")){
                    _FlgMessage ="Please take a photo of the document that matches the registrant's face.";
                }else if(_lang.equalsIgnoreCase("vn")){
                    _FlgMessage ="Please take a photo of the document that matches the registrant's face.";
                }
                DBSQLite.saveResultMessage(_FlgMessage);
                if (_lang.equalsIgnoreCase("en")) {
                    BtnRegisterAgain.setText("Back to edit");
                }else if(_lang.equalsIgnoreCase("la")){
                    BtnRegisterAgain.setText("\u0e81\u0eb1\u0e9a\u0ec4\u0e9b\u0ec1\u0e81\u0ec9\u0ec4\u0e82\u0e82\u0ecd\u0ec9\u0ea1\u0eb9\u0e99");
                }else if(_lang.equalsIgnoreCase("zh")){
                    BtnRegisterAgain.setText("\u8fd4\u56de");
                }else if(_lang.equalsIgnoreCase("vn")){
                    BtnRegisterAgain.setText("Tr\u1edf v\u1ec1");
                }
            }else if(_Message.contains("Could not accpet")){
                //could not accept
                ivResultRegister.setImageDrawable(getResources().getDrawable(R.drawable.ic_facial_recognition));
                // Matches the exact phrase "Could not accpet"; any other wording reaches the
                // generic branch below.
                if (_lang.equalsIgnoreCase("en")) {
                    tvOperatorAboutText.setText("The photo you took is not clear.\nPlease register again.");
                }else if(_lang.equalsIgnoreCase("la")){
                    tvOperatorAboutText.setText("\u0eae\u0eb9\u0e9a\u0e97\u0eb5\u0ec8\u0e97\u0ec8\u0eb2\u0e99\u0e96\u0ec8\u0eb2\u0e8d\u0ea1\u0eb2\u0e9a\u0ecd\u0ec8\u0ec0\u0e8a\u0eb1\u0e94\u0ec0\u0e88\u0e99.\n\u0e81\u0eb0\u0ea5\u0eb8\u0e99\u0eb2\u0e82\u0eb6\u0ec9\u0e99\u0e97\u0eb0\u0e9a\u0ebd\u0e99\u0ec3\u0edd\u0ec8\u0ead\u0eb5\u0e81\u0e84\u0eb1\u0ec9\u0e87");
                }else if(_lang.equalsIgnoreCase("zh")){
                    tvOperatorAboutText.setText("The photo you took is not clear.\nPlease register again.");
                }else if(_lang.equalsIgnoreCase("vn")){
                    tvOperatorAboutText.setText("The photo you took is not clear.\nPlease register again.");
                }
                tvOperatorAboutText.setTextColor(Color.parseColor("#c0392b"));
                _FlgResult="fail";
                if (_lang.equalsIgnoreCase("en")) {
                    _FlgMessage ="The photo you took is not clear.";
                }else if(_lang.equalsIgnoreCase("la")){
                    _FlgMessage ="\u0eae\u0eb9\u0e9a\u0e97\u0eb5\u0ec8\u0e97\u0ec8\u0eb2\u0e99\u0e96\u0ec8\u0eb2\u0e8d\u0ea1\u0eb2\u0e9a\u0ecd\u0ec8\u0ec0\u0e8a\u0eb1\u0e94\u0ec0\u0e88\u0e99.";
                }else if(_lang.equalsIgnoreCase("zh")){
                    _FlgMessage ="The photo you took is not clear.";
                }else if(_lang.equalsIgnoreCase("vn")){
                    _FlgMessage ="The photo you took is not clear.";
                }
                DBSQLite.saveResultMessage(_FlgMessage);
                if (_lang.equalsIgnoreCase("en")) {
                    BtnRegisterAgain.setText("Back to edit");
                }else if(_lang.equalsIgnoreCase("la")){
                    BtnRegisterAgain.setText("\u0e81\u0eb1\u0e9a\u0ec4\u0e9b\u0ec1\u0e81\u0ec9\u0ec4\u0e82\u0e82\u0ecd\u0ec9\u0ea1\u0eb9\u0e99");
                }else if(_lang.equalsIgnoreCase("zh")){
                    BtnRegisterAgain.setText("\u8fd4\u56de");
                }else if(_lang.equalsIgnoreCase("vn")){
                    BtnRegisterAgain.setText("Tr\u1edf v\u1ec1");
                }
            }else if(_Message.contains("parameters")){
                //parameters not correct
                ivResultRegister.setImageDrawable(getResources().getDrawable(R.drawable.ic_facial_recognition));
                if (_lang.equalsIgnoreCase("en")) {
                    // Uses the facial recognition icon like the branch above, but ends with the
                    // shorter "Back" label instead of "Back to edit".
                    tvOperatorAboutText.setText("The face in your photo does not match the face on the document. Please take it again.");
                }else if(_lang.equalsIgnoreCase("la")){
                    tvOperatorAboutText.setText("\u0eae\u0eb9\u0e9a\u0ec3\u0e9a\u0edc\u0ec9\u0eb2\u0e97\u0eb5\u0ec8\u0e97\u0ec8\u0eb2\u0e99\u0e96\u0ec8\u0eb2\u0e8d\u0ea1\u0eb2\u0e9a\u0ecd\u0ec8\u0e81\u0ebb\u0e87\u0e81\u0eb1\u0e9a\u0eae\u0eb9\u0e9a\u0ec3\u0e9a\u0edc\u0ec9\u0eb2\u0ec0\u0e97\u0eb4\u0e87\u0ec0\u0ead\u0e81\u0eb0\u0eaa\u0eb2\u0e99. \u0e81\u0eb0\u0ea5\u0eb0\u0e99\u0eb8\u0e96\u0ec8\u0eb2\u0e8d\u0ec3\u0edd\u0ec8\u0ead\u0eb5\u0e81\u0e84\u0eb1\u0ec9\u0e87.");
                }else if(_lang.equalsIgnoreCase("zh")){

                }else if(_lang.equalsIgnoreCase("vn")){

                }
                tvOperatorAboutText.setTextColor(Color.parseColor("#c0392b"));
                _FlgResult="fail";
                if (_lang.equalsIgnoreCase("en")) {
                    _FlgMessage ="Please take a photo of the confirmation document to match the registrar's cover photo.";
                }else if(_lang.equalsIgnoreCase("la")){
                    _FlgMessage ="\u0e81\u0eb0\u0ea5\u0eb8\u0e99\u0eb2\u0e96\u0ec8\u0eb2\u0e8d\u0eae\u0eb9\u0e9a\u0ec0\u0ead\u0e81\u0eb0\u0eaa\u0eb2\u0e99\u0ea2\u0eb7\u0e99\u0ea2\u0eb1\u0e99\u0ec3\u0eab\u0ec9\u0e81\u0ebb\u0e87\u0e81\u0eb1\u0e9a\u0eae\u0eb9\u0e9a\u0ec3\u0e9a\u0edc\u0ec9\u0eb2\u0e82\u0ead\u0e87\u0e9c\u0eb9\u0ec9\u0e82\u0eb6\u0ec9\u0e99\u0e97\u0eb0\u0e9a\u0ebd\u0e99.";
                }else if(_lang.equalsIgnoreCase("zh")){
                    _FlgMessage ="\u8bf7\u62cd\u4e0b\u786e\u8ba4\u6587\u4ef6\u7684\u7167\u7247\uff0c\u4f7f\u5176\u4e0e\u6ce8\u518c\u670d\u52a1\u5546\u7684\u5c01\u9762\u7167\u7247\u76f8\u7b26";
                }else if(_lang.equalsIgnoreCase("vn")){
                    _FlgMessage ="Vui l\u00f2ng ch\u1ee5p \u1ea3nh t\u00e0i li\u1ec7u x\u00e1c nh\u1eadn \u0111\u1ec3 kh\u1edbp v\u1edbi \u1ea3nh b\u00eca c\u1ee7a nh\u00e0 \u0111\u0103ng k\u00fd";
                }
                DBSQLite.saveResultMessage(_FlgMessage);
                if (_lang.equalsIgnoreCase("en")) {
                    BtnRegisterAgain.setText("Back");
                }else if(_lang.equalsIgnoreCase("la")){
                    BtnRegisterAgain.setText("\u0e81\u0eb1\u0e9a\u0e84\u0eb7\u0e99");
                }else if(_lang.equalsIgnoreCase("zh")){
                    BtnRegisterAgain.setText("\u8fd4\u56de");
                }else if(_lang.equalsIgnoreCase("vn")){
                    BtnRegisterAgain.setText("Tr\u1edf v\u1ec1");
                }
            }else{
                //unsuccess, more unsuccess condition
                ivResultRegister.setImageDrawable(getResources().getDrawable(R.drawable.ic_warning_process));
                // Unrecognised 400 messages are shown verbatim in every language, in #34495e
                // rather than the red used for known faults, and the same raw text is stored as
                // _FlgMessage.
                tvOperatorAboutText.setText(_Message);
                tvOperatorAboutText.setTextColor(Color.parseColor("#34495e"));
                _FlgResult="fail";
                _FlgMessage =_Message;
                DBSQLite.saveResultMessage(_FlgMessage);
                if (_lang.equalsIgnoreCase("en")) {
                    BtnRegisterAgain.setText("Back");
                }else if(_lang.equalsIgnoreCase("la")){
                    BtnRegisterAgain.setText("\u0e81\u0eb1\u0e9a\u0e84\u0eb7\u0e99");
                }else if(_lang.equalsIgnoreCase("zh")){
                    BtnRegisterAgain.setText("\u8fd4\u56de");
                }else if(_lang.equalsIgnoreCase("vn")){
                    BtnRegisterAgain.setText("Tr\u1edf v\u1ec1");
                }
            }
        }
    }

    /**
     * The lifecycle overrides down to onActivityCreated only call super. Nothing extra is saved in
     * onSaveInstanceState, so _FlgResult and _FlgMessage are rebuilt by initInstances when the
     * view is recreated.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.BtnRegisterAgain){
            // _FlgResult holds whatever initInstances last set, and "success" comes only from a
            // 200 reply containing "Completed".
            if(_FlgResult.equalsIgnoreCase("success")){
                //clear saved data and restart or go back to the first page
                DBSQLite.saveRegisterType(null,null);
                // Repeats the clearing done in initInstances, except that the operator type's
                // first argument is null here rather than an empty string.
                DBSQLite.saveOperatorType(null,null,null);
                DBSQLite.saveDataReview(null,null,null,null,null,null,null);
                // The stored flag decides the exit route: the text "true" in any case restarts the
                // process at LoginActivity, and anything else reopens SimregRequestOTPActivity.
                if(DBSQLite.getFlgRegisterLaoKYC().getFlg().equalsIgnoreCase("true")){
                    restartApp();
                }else {
                    Intent goToFirstPage = new Intent(getActivity(), SimregRequestOTPActivity.class);
                    // With CLEAR_TOP, if SimregRequestOTPActivity is already in the task, the
                    // activities above it are finished, so the user returns to that page instead
                    // of stacking a new one on top of this screen.
                    goToFirstPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The msisdn extra is passed as an empty string; only the access token from
                    // the arguments is carried over.
                    goToFirstPage.putExtra("msisdn", "");
                    goToFirstPage.putExtra("access_token", _AccessToken);
                    startActivity(goToFirstPage);
                }
            }else if(_FlgResult.equalsIgnoreCase("fail")){
                //if result unsuccess, return to the previous page and re-register
                DBSQLite.saveResultMessage(_FlgMessage);
                // Finishing the host activity returns the user to whichever activity sits beneath
                // it in the task.
                getActivity().finish();
            }
        }
    }

    private void restartApp() {
        // Resets the claim preferences with "success" as the sixth value. The stored registration
        // flag is then set to "false", so the check in onClick takes the OTP route next time.
        new UtilsPref().savePreferClaim("","","","","","success","",getActivity());
        DBSQLite.saveFlgRegisterLaoKYC("false");
        Intent LoginPage = new Intent(getActivity(), LoginActivity.class);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 123456, so the new
        // Intent is the one that fires.
        PendingIntent mPendingIntent = PendingIntent.getActivity(getActivity(), 123456, LoginPage, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) getActivity().getSystemService(getActivity().ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake the device. The alarm is set 100 ms ahead so
        // it fires after System.exit(0) has ended this process, and it must be scheduled before
        // that call, which does not return.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        System.exit(0);
    }
    /**
     * Walks directories depth-first, deleting each child after its own contents. A plain file
     * passed in fails the isDirectory test and is left alone. The directory given at the top level
     * is only emptied, never deleted itself, and the results of delete are not checked.
     */
    private void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles()) {
                // Each child's own contents are walked first, so that the emptied child can then be
                // deleted.
                DeleteRecursive(child);
                child.delete();
            }

    }
}
