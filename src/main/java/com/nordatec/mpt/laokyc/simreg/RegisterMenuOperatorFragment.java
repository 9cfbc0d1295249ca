/*
 * Runs a three-stage screen whose stages share fields. CallListOperator fills _Operators and the
 * operator spinner. CallOperatorToken signs in on a worker thread and then calls
 * CallListRegisterType, which fills two parallel register-type lists and makes the type spinner
 * and Next visible. Every lookup goes by spinner position into those lists, so each adapter must
 * be built from the same list, in the same order. Retrofit replies and the sign-in result both
 * reach the views on the main thread, and Next writes the choices to DBSQLite and the
 * "phone_simreg" preference before the face screen starts.
 */
package com.nordatec.mpt.laokyc.simreg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.nordatec.mpt.laokyc.R;
import com.nordatec.mpt.laokyc.simreg.cropimage.activity.TakeCropFaceActivity;
import com.nordatec.mpt.laokyc.simreg.model.ResultDocumentModel;
import com.nordatec.mpt.laokyc.simreg.model.ResultOperatorModel;
import com.nordatec.mpt.laokyc.simreg.service.ApiGetToken;
import com.nordatec.mpt.laokyc.simreg.service.HttpManager;
import com.nordatec.mpt.laokyc.simreg.sqlite.DBSQLite;
import com.nordatec.mpt.laokyc.simreg.sqlite.PayloadRememberOperator;
import com.nordatec.mpt.laokyc.util.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First step of the SIM registration. The operators come from the operator API, the operator user
 * signs in through ApiGetToken (the token is kept with DBSQLite.saveToken) and the register types
 * are then read with that token. Next stores what the review and the result read and opens the
 * face photo screen.
 */
public class RegisterMenuOperatorFragment extends Fragment {
    private View rootView;
    private TextView tvMenuOperatorTitle;
    private Spinner spMenuOperator, spMenuOperatorRegisterType;
    private EditText etMenuOperatorUsername, etMenuOperatorPassword;
    private CheckBox cbMenuOperatorRemember;
    private Button BtnMenuOperatorLogin, BtnMenuOperatorNext;
    private ProgressDialogUtil dialog;
    /**
     * Replaced by the operator reply. Spinner positions index it directly, so the operator adapter
     * must list its names in this order.
     */
    private List<ResultOperatorModel> _Operators = new ArrayList<>();
    /**
     * Parallel to _RegisterTypeNames: spinner position i gives the id at i and the name at i.
     */
    private ArrayList<String> _RegisterTypeIDs = new ArrayList<>();
    private ArrayList<String> _RegisterTypeNames = new ArrayList<>();
    /**
     * _phone is stored for the review, _PhonenumberMain and _AccessToken are passed on to the face
     * screen, and _lang selects the texts.
     */
    private String _phone, _PhonenumberMain, _AccessToken, _lang;

    /**
     * The values go into the arguments Bundle so they survive the fragment being recreated;
     * onCreate reads them back by the same three keys.
     */
    public static RegisterMenuOperatorFragment newInstance(String msisdn, String phoneMain, String accessToken) {
        RegisterMenuOperatorFragment fragment = new RegisterMenuOperatorFragment();
        Bundle args = new Bundle();
        args.putString("msisdn", msisdn);
        args.putString("phone_main", phoneMain);
        args.putString("access_token", accessToken);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only for a fragment made through newInstance, and the keys
        // must match the ones written there.
        _phone = getArguments().getString("msisdn");
        _PhonenumberMain = getArguments().getString("phone_main");
        _AccessToken = getArguments().getString("access_token");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_register_menu_operator, container, false);
        initInstances(rootView);
        return rootView;
    }

    private void initInstances(View rootView) {
        // The host must be a LocalizationActivity, or this cast throws. Only a language string
        // equal to "en" or "la", ignoring case, changes the texts below; any other value, such as
        // a locale with a country part, keeps the layout's own texts.
        _lang = ((LocalizationActivity) getActivity()).getCurrentLanguage().toString();
        dialog = new ProgressDialogUtil(getActivity());
        tvMenuOperatorTitle = rootView.findViewById(R.id.tvMenuOperatorTitle);
        spMenuOperator = rootView.findViewById(R.id.spMenuOperator);
        spMenuOperatorRegisterType = rootView.findViewById(R.id.spMenuOperatorRegisterType);
        etMenuOperatorUsername = rootView.findViewById(R.id.etMenuOperatorUsername);
        etMenuOperatorPassword = rootView.findViewById(R.id.etMenuOperatorPassword);
        cbMenuOperatorRemember = rootView.findViewById(R.id.cbMenuOperatorRemember);
        BtnMenuOperatorLogin = rootView.findViewById(R.id.BtnMenuOperatorLogin);
        BtnMenuOperatorNext = rootView.findViewById(R.id.BtnMenuOperatorNext);
        if (_lang.equalsIgnoreCase("en")) {
            tvMenuOperatorTitle.setText("Choose the operator");
            etMenuOperatorUsername.setHint("Username");
            etMenuOperatorPassword.setHint("Password");
            cbMenuOperatorRemember.setText("Remember me");
            BtnMenuOperatorLogin.setText("Login");
            BtnMenuOperatorNext.setText("Next");
        } else if (_lang.equalsIgnoreCase("la")) {
            tvMenuOperatorTitle.setText("ເລືອກຜູ້ໃຫ້ບໍລິການ");
            etMenuOperatorUsername.setHint("ຊື່ຜູ້ໃຊ້");
            etMenuOperatorPassword.setHint("ລະຫັດຜ່ານ");
            cbMenuOperatorRemember.setText("ຈື່ຂ້ອຍໄວ້");
            BtnMenuOperatorLogin.setText("ເຂົ້າສູ່ລະບົບ");
            BtnMenuOperatorNext.setText("ຕໍ່ໄປ");
        }
        // A user remembered for the chosen operator fills the login fields.
        spMenuOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Setting an adapter selects position 0 and fires this listener, so the first
                // operator's remembered login fills in as soon as the list loads.
                ArrayList<PayloadRememberOperator> remembered = DBSQLite.getDataRememberOperatorWhere(_Operators.get(position).getName());
                // Only the first row is used; a login leaves at most one row per operator, because
                // it deletes that operator's rows before saving.
                if (remembered.size() > 0) {
                    etMenuOperatorUsername.setText(remembered.get(0).getUserName());
                    etMenuOperatorPassword.setText(remembered.get(0).getPassword());
                    cbMenuOperatorRemember.setChecked(true);
                } else {
                    // Without this clearing, switching operators would keep the previous
                    // operator's login in the fields.
                    etMenuOperatorUsername.setText("");
                    etMenuOperatorPassword.setText("");
                    cbMenuOperatorRemember.setChecked(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        BtnMenuOperatorLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallOperatorToken();
            }
        });
        BtnMenuOperatorNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveChoiceAndTakePhoto();
            }
        });
        // Started only after the views and listeners are set, because its asynchronous reply sets
        // the operator adapter, and that triggers the listener above.
        CallListOperator();
    }

    private void CallListOperator() {
        // Retrofit's enqueue runs the request off the main thread and, on Android, delivers the
        // callback on the main thread, so the views can be changed here.
        HttpManager.getInstance().getService().getlistAllOperator("application/json").enqueue(new Callback<List<ResultOperatorModel>>() {
            @Override
            public void onResponse(Call<List<ResultOperatorModel>> call, Response<List<ResultOperatorModel>> response) {
                // Only status 200 counts as success; any other code shows the HTTP reason phrase
                // from response.message().
                if (response.code() == 200) {
                    // Names are copied in the list's own order, so spinner position i matches
                    // _Operators.get(i).
                    _Operators = response.body();
                    ArrayList<String> names = new ArrayList<>();
                    for (ResultOperatorModel operator : _Operators) {
                        names.add(operator.getName());
                    }
                    spMenuOperator.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, names));
                } else {
                    dialog.showKAlertDialog(response.message(), "warning");
                }
            }

            @Override
            public void onFailure(Call<List<ResultOperatorModel>> call, Throwable t) {
                // Retrofit calls onFailure both for a lost connection and for a reply it cannot
                // convert, so every such case shows the same connect-to-internet text.
                dialog.showKAlertDialog(getString(R.string.pleaseConnectInternet), "warning");
            }
        });
    }

    /**
     * getAccessToken blocks on the network, so it runs off the main thread. Its answer is
     * "type|token|user|issued|expires|pincode", "banned|banned" or "N|message", and null when the
     * server cannot be reached or its answer cannot be read.
     */
    private void CallOperatorToken() {
        // The username is trimmed, but the password is used as typed, so its leading or trailing
        // spaces count.
        final String username = etMenuOperatorUsername.getText().toString().trim();
        final String password = etMenuOperatorPassword.getText().toString();
        // matches("") is true only for an empty string, so a username of only spaces fails after
        // the trim. An empty _Operators, meaning the list has not loaded or failed to load, also
        // stops here, which keeps the get() below in range. For a language other than en or la the
        // method still returns here, with no message.
        if (_Operators.isEmpty() || username.matches("") || password.matches("")) {
            if (_lang.equalsIgnoreCase("en")) {
                dialog.showKAlertDialog("Please choose the operator and enter the username and password.", "warning");
            } else if (_lang.equalsIgnoreCase("la")) {
                dialog.showKAlertDialog("ກະລຸນາເລືອກຜູ້ໃຫ້ບໍລິການ ແລະ ປ້ອນຊື່ຜູ້ໃຊ້ ແລະ ລະຫັດຜ່ານ.", "warning");
            }
            return;
        }
        // Read on the main thread before the worker starts, so that the thread uses only final
        // copies and never touches the views.
        final String operatorName = _Operators.get(spMenuOperator.getSelectedItemPosition()).getName();
        if (_lang.equalsIgnoreCase("en")) {
            dialog.showDialogProgress("Prepare info...");
        } else if (_lang.equalsIgnoreCase("la")) {
            dialog.showDialogProgress("ກຽມຂໍ້ມູນ...");
        }
        // Captured now so that the worker does not depend on getActivity() when it finishes.
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = ApiGetToken.getInstance().getAccessToken(username, password);
                // All dialog and view work after the network call goes back to the main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress dialog is dismissed first, whatever the outcome.
                        dialog.dismissDialogProgress();
                        if (result == null) {
                            dialog.showKAlertDialog(getString(R.string.pleaseConnectInternet), "warning");
                            return;
                        }
                        // split takes a regex, so the bar is escaped. For "a|b|c|d|e|f", token[0]
                        // is "a", token[1] is "b" and token[5] is "f". split drops trailing empty
                        // strings, so the success branch needs a non-empty sixth field in order to
                        // read token[5].
                        String[] token = result.split("\\|");
                        // Only token[0] decides the branch, compared ignoring case.
                        if (token[0].equalsIgnoreCase("banned")) {
                            if (_lang.equalsIgnoreCase("en")) {
                                dialog.showKAlertDialog("Your device has been banned.", "warning");
                            } else if (_lang.equalsIgnoreCase("la")) {
                                dialog.showKAlertDialog("ອຸປະກອນຂອງທ່ານຖືກລະງັບການນຳໃຊ້.", "warning");
                            }
                        } else if (token[0].equalsIgnoreCase("N")) {
                            // For "N|message", token[1] is the server's text, shown as it is.
                            dialog.showKAlertDialog(token[1], "warning");
                        } else {
                            // Stores type, token, user, expiry and pincode, plus the typed
                            // password; the issued field, token[3], is not passed.
                            DBSQLite.saveToken(token[0], token[1], token[2], token[4], password, token[5]);
                            // The operator's remembered rows are deleted on every successful
                            // login. Leaving the box unticked therefore forgets any saved login,
                            // and ticking it saves exactly one fresh row.
                            DBSQLite.deleteAllRememberOperatorWhereArg(operatorName);
                            if (cbMenuOperatorRemember.isChecked()) {
                                DBSQLite.saveRememberOperator(username, password, operatorName, "true");
                            }
                            // The Authorization value is the type, a space, then the token: for
                            // "a|b|c|d|e|f" it is "a b".
                            CallListRegisterType(token[0] + " " + token[1]);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Receives the "type token" header built after a successful login.
     */
    private void CallListRegisterType(String authorization) {
        HttpManager.getInstance().getService().getlistAllDocument("application/json", authorization).enqueue(new Callback<ResultDocumentModel>() {
            @Override
            public void onResponse(Call<ResultDocumentModel> call, Response<ResultDocumentModel> response) {
                if (response.code() == 200) {
                    // Both lists are cleared together, so a later login replaces the types rather
                    // than appending to them, and ids stay aligned with names.
                    _RegisterTypeIDs.clear();
                    _RegisterTypeNames.clear();
                    for (ResultDocumentModel.Data registerType : response.body().getData()) {
                        _RegisterTypeIDs.add(registerType.getId());
                        _RegisterTypeNames.add(registerType.getName());
                    }
                    // The adapter is built on _RegisterTypeNames itself, so spinner position i
                    // maps to _RegisterTypeIDs.get(i).
                    spMenuOperatorRegisterType.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, _RegisterTypeNames));
                    // The type spinner and Next are made visible only here, once both lists are
                    // filled.
                    spMenuOperatorRegisterType.setVisibility(View.VISIBLE);
                    BtnMenuOperatorNext.setVisibility(View.VISIBLE);
                } else {
                    dialog.showKAlertDialog(response.message(), "warning");
                }
            }

            @Override
            public void onFailure(Call<ResultDocumentModel> call, Throwable t) {
                dialog.showKAlertDialog(getString(R.string.pleaseConnectInternet), "warning");
            }
        });
    }

    /**
     * Stores every value the later steps read, then opens the face screen with both photos wanted:
     * the face screen goes on to the document screen, and that one to the review.
     */
    private void SaveChoiceAndTakePhoto() {
        // A selection is needed in both spinners: getSelectedItemPosition returns -1 when nothing
        // is selected, and get(-1) throws.
        ResultOperatorModel operator = _Operators.get(spMenuOperator.getSelectedItemPosition());
        int registerTypePosition = spMenuOperatorRegisterType.getSelectedItemPosition();
        DBSQLite.saveOperatorType(operator.getId(), operator.getName(), operator.getPhoto());
        DBSQLite.saveRegisterType(_RegisterTypeIDs.get(registerTypePosition), _RegisterTypeNames.get(registerTypePosition));
        // The SIM type is fixed to "Prepaid". The operator id and register type id are stored here
        // a second time, with it.
        DBSQLite.saveChooseSIM(operator.getId(), _RegisterTypeIDs.get(registerTypePosition), "Prepaid");
        // The system camera hands the photo back upright, so the review turns it neither way.
        DBSQLite.saveRotate("SYSTEM");
        // Both OCR flags are stored as the string "false", not as booleans.
        DBSQLite.saveOCR("false", "false");
        // The labour ministry's way in stores "Labor" before the OTP. Any other way in is general.
        if (DBSQLite.getFlgLabor() == null) {
            DBSQLite.saveFlgLabor("General");
        }
        // Like the labour flag, this is set to "false" only when nothing is stored, so an earlier
        // value is kept.
        if (DBSQLite.getFlgRegisterLaoKYC() == null) {
            DBSQLite.saveFlgRegisterLaoKYC("false");
        }
        // The review fills the number to register from this preference.
        SharedPreferences.Editor ed = getActivity().getSharedPreferences("phone_simreg", Context.MODE_PRIVATE).edit();
        ed.putString("phone", _phone);
        // apply() writes to disk in the background, but it updates the in-memory preferences at
        // once, so later reads in the same process see the number.
        ed.apply();
        // The two "true" flags are what the face and document screens check in order to continue
        // to the next screen, giving the full face-then-document pass.
        DBSQLite.saveFlagCamera("false", "true", "true");
        // TakeCropActivity reads phone_main and access_token from these extras in onCreate and
        // passes them to each screen it opens next.
        Intent ii = new Intent(getActivity(), TakeCropFaceActivity.class);
        ii.putExtra("operator_id", operator.getId());
        ii.putExtra("operator_name", operator.getName());
        ii.putExtra("operator_photo", operator.getPhoto());
        ii.putExtra("phone_main", _PhonenumberMain);
        ii.putExtra("access_token", _AccessToken);
        startActivity(ii);
    }
}
