/*
 * Keeps the app's persisted settings and records in SQLite through Sugar ORM record classes, with
 * one static save/get pair per record type. Every save method except saveDataOffline and
 * saveRememberOperator keeps a single-row table: it deletes every row of its type, builds a fresh
 * record from its arguments and saves it, returning true only if save did not throw. The matching
 * get method reads that row back with first. PayloadSubscriber and PayloadRememberOperator rows
 * instead accumulate, one per save, and are read, updated and deleted by query. No method reads a
 * field, so the database tables are the only state the calls share.
 */
package com.nordatec.mpt.laokyc.simreg.sqlite;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DBSQLite {
    private static Context mContext;

    /**
     * Replaces the whole PayloadNumber table with one row holding textNumber. Example:
     * saveTextNumber("A") then saveTextNumber("B") leaves a single row "B", because the second
     * call deletes "A" before inserting.
     */
    public static boolean saveTextNumber(String textNumber) {
        // The delete sits outside the try, so an exception here reaches the caller instead of
        // becoming false. If the save below then fails, the old row is already gone and
        // getTextNumber returns null.
        PayloadNumber.deleteAll(PayloadNumber.class);
        PayloadNumber e = new PayloadNumber();
        e.setTextNumber(textNumber);
        // Becomes true only when save returns without throwing; any exception from save is caught
        // and reported as false, never rethrown.
        boolean b = false;
        try{
            e.save();
            b = true;
        }catch (Exception ex){
            ex.getMessage();
            b = false;
        }
        return b;
    }

    /**
     * Reads the single row kept by saveTextNumber via Sugar's first(); null when nothing has been
     * saved or the last save failed after the delete.
     */
    public static PayloadNumber getTextNumber() {
        return PayloadNumber.first(PayloadNumber.class);
    }

    /**
     * Same delete-then-insert pattern, but the path goes into PayloadTextNumber, a separate table
     * from PayloadNumber, so the two values never overwrite each other.
     */
    public static boolean saveImageUrlTextNumber(String imagePath) {
        PayloadTextNumber.deleteAll(PayloadTextNumber.class);
        PayloadTextNumber e = new PayloadTextNumber();
        e.setImageTextNumber(imagePath);
        boolean b = false;
        try{
            e.save();
            b = true;
        }catch (Exception ex){
            ex.getMessage();
            b = false;
        }
        return b;
    }

    public static PayloadTextNumber getImageUrlTextNumber() {
        return PayloadTextNumber.first(PayloadTextNumber.class);
    }

    /**
     * Keeps one remembered-login row; each call discards the previous username, password and
     * checkbox values together, so values from different calls never mix. The checkbox state is
     * stored as the caller's string, unparsed.
     */
    public static boolean saveRemember(String username, String password, String checkbox) {
        PayloadRemember.deleteAll(PayloadRemember.class);
        PayloadRemember e = new PayloadRemember();
        e.setUsernameRemember(username);
        e.setPasswordRemember(password);
        e.setFlgRemember(checkbox);
        boolean b = false;
        try{
            e.save();
            b = true;
        }catch (Exception ex){
            ex.getMessage();
            b = false;
        }
        return b;
    }

    /**
     * Returns the remembered row or null if none exists; callers must null-check before reading
     * its fields.
     */
    public static PayloadRemember getRemeber() {
        return PayloadRemember.first(PayloadRemember.class);
    }

    /**
     * Stores the six token values as one row, replacing any earlier token. expireDate is kept as
     * the given string and is neither parsed nor checked here, so any expiry comparison is up to
     * the caller.
     */
    public static boolean saveToken(String tokenType, String accessToken, String username, String expireDate, String password, String pincode) {
        PayloadToken.deleteAll(PayloadToken.class);
        PayloadToken t = new PayloadToken();
        t.setTokenType(tokenType);
        t.setAccessToken(accessToken);
        t.setUsername(username);
        t.setExpireDate(expireDate);
        t.setPassword(password);
        t.setPincode(pincode);

        boolean b = false;
        try{
            t.save();
            b = true;
        }catch (Exception ex){
            ex.getMessage();
            b = false;
        }
        return b;
    }

    /**
     * Latest row written by saveToken, or null if none has been stored.
     */
    public static PayloadToken getToken() {
        return PayloadToken.first(PayloadToken.class);
    }

    /**
     * Overwrites the device-info row with one string, stored verbatim.
     */
    public static boolean saveDeviceInfo(String deviceInfo) {
        PayloadDevice.deleteAll(PayloadDevice.class);
        PayloadDevice d = new PayloadDevice();
        d.setDeviceInfo(deviceInfo);
        boolean b = false;
        try{
            d.save();
            b = true;
        }catch (Exception ex){
            ex.getMessage();
            b = false;
        }
        return b;
    }

    public static PayloadDevice getDeviceInfo() {
        return PayloadDevice.first(PayloadDevice.class);
    }

    /**
     * Keeps a single PayloadRotate row whose camera-type string is replaced on each call.
     */
    public static boolean saveRotate(String cameraType) {
        PayloadRotate.deleteAll(PayloadRotate.class);
        PayloadRotate t = new PayloadRotate();
        t.setmCameraType(cameraType);
        boolean b = false;
        try{
            t.save();
            b = true;
        }catch (Exception ex){
            ex.getMessage();
            b = false;
        }
        return b;
    }

    public static PayloadRotate getRotate() {
        return PayloadRotate.first(PayloadRotate.class);
    }

    /**
     * Both switches are written into one row, so a caller changing only one must pass the current
     * value of the other or it gets overwritten.
     */
    public static boolean saveOCR(String enableText, String enableFace) {
        PayloadOCR.deleteAll(PayloadOCR.class);
        PayloadOCR t = new PayloadOCR();
        t.setmEnableText(enableText);
        t.setmEnableFace(enableFace);
        boolean b = false;
        try{
            t.save();
            b = true;
        }catch (Exception ex){
            ex.getMessage();
            b = false;
        }
        return b;
    }

    public static PayloadOCR getOCR() {
        return PayloadOCR.first(PayloadOCR.class);
    }

    /**
     * Replaces the register-type row; ID and name are stored side by side with no check that they
     * belong together.
     */
    public static boolean saveRegisterType(String registerTypeID, String registerTypeName ) {
        PayloadRegister.deleteAll(PayloadRegister.class);
        PayloadRegister t = new PayloadRegister();
        t.setRegisterTypeID(registerTypeID);
        t.setRegisterTypeName(registerTypeName);
        boolean b = false;
        try{
            t.save();
            b = true;
        }catch (Exception ex){
            ex.getMessage();
            b = false;
        }
        return b;
    }

    public static PayloadRegister getRegisterType() {
        return PayloadRegister.first(PayloadRegister.class);
    }

    /**
     * Replaces the single operator row with the given ID, name and photo strings.
     */
    public static boolean saveOperatorType(String operatorId, String operatorName,String operatorPhoto ) {
        PayloadOperator.deleteAll(PayloadOperator.class);
        PayloadOperator t = new PayloadOperator();
        t.setOperatorID(operatorId);
        t.setOperatorName(operatorName);
        t.setOperatorPhoto(operatorPhoto);
        boolean b = false;
        try{
            t.save();
            b = true;
        }catch (Exception ex){
            ex.getMessage();
            b = false;
        }
        return b;
    }

    public static PayloadOperator getOperatorType() {
        return PayloadOperator.first(PayloadOperator.class);
    }

    /**
     * operator goes to OperatorID and registerType to RegisterTypeID; the new row replaces any
     * earlier choice.
     */
    public static boolean saveChooseSIM(String operator, String registerType, String SIMType ) {
        PayloadChooseSIM.deleteAll(PayloadChooseSIM.class);
        PayloadChooseSIM t = new PayloadChooseSIM();
        t.setOperatorID(operator);
        t.setRegisterTypeID(registerType);
        t.setSIMType(SIMType);
        boolean b = false;
        try{
            t.save();
            b = true;
        }catch (Exception ex){
            ex.getMessage();
            b = false;
        }
        return b;
    }

    public static PayloadChooseSIM getChooseSIM() {
        return PayloadChooseSIM.first(PayloadChooseSIM.class);
    }

    /**
     * Keeps one face-image URL string, replacing the previous one.
     */
    public static boolean saveURLFace(String urlImageFace) {
        PayloadURLImageFace.deleteAll(PayloadURLImageFace.class);
        PayloadURLImageFace t = new PayloadURLImageFace();
        t.setURLImageFace(urlImageFace);
        boolean b = false;
        try{
            t.save();
            b = true;
        }catch (Exception ex){
            ex.getMessage();
            b = false;
        }
        return b;
    }

    public static PayloadURLImageFace getURLFace() {
        return PayloadURLImageFace.first(PayloadURLImageFace.class);
    }

    /**
     * Keeps one document-image URL string, replacing the previous one.
     */
    public static boolean saveURLDocment(String urlImageDoc) {
        PayloadURLImageDoc.deleteAll(PayloadURLImageDoc.class);
        PayloadURLImageDoc t = new PayloadURLImageDoc();
        t.setURLImageDoc(urlImageDoc);
        boolean b = false;
        try{
            t.save();
            b = true;
        }catch (Exception ex){
            ex.getMessage();
            b = false;
        }
        return b;
    }

    public static PayloadURLImageDoc getURLDoc() {
        return PayloadURLImageDoc.first(PayloadURLImageDoc.class);
    }

    /**
     * Keeps only the latest message string.
     */
    public static boolean saveResultMessage(String message) {
        PayloadResultMessage.deleteAll(PayloadResultMessage.class);
        PayloadResultMessage t = new PayloadResultMessage();
        t.setMessage(message);
        boolean b = false;
        try{
            t.save();
            b = true;
        }catch (Exception ex){
            ex.getMessage();
            b = false;
        }
        return b;
    }

    public static PayloadResultMessage getResultMessage() {
        return PayloadResultMessage.first(PayloadResultMessage.class);
    }

    /**
     * Replaces the review row; registerType is written to the RegisterID column and registerName
     * to RegisterName.
     */
    public static boolean saveDataReview(String firstName, String surname, String number, String registerType, String registerName, String operator, String operatorPhoto) {
        PayloadSaveDataReview.deleteAll(PayloadSaveDataReview.class);
        PayloadSaveDataReview t = new PayloadSaveDataReview();
        t.setFirstName(firstName);
        t.setSurename(surname);
        t.setNumber(number);
        t.setRegisterID(registerType);
        t.setRegisterName(registerName);
        t.setOperatorPhoto(operatorPhoto);
        boolean b = false;
        try{
            t.save();
            b = true;
        }catch (Exception ex){
            ex.getMessage();
            b = false;
        }
        return b;
    }

    public static PayloadSaveDataReview getDataReviewMessage() {
        return PayloadSaveDataReview.first(PayloadSaveDataReview.class);
    }

    /**
     * Does not clear the table first: every call inserts a new PayloadSubscriber row, so saving
     * the same phone twice yields two rows. All 14 arguments are strings, so their order matters:
     * number goes to phone, urlPhone to phonephoto, urlSelfie to myphoto, urlDocument to
     * documentphoto, and result to remark.
     */
    public static boolean saveDataOffline(String name, String surname, String number, String urlPhone , String urlSelfie, String urlDocument, String operator, String regType, String simType, String Latitude, String Longtitude, String deviceName, String osVersion, String result) {
        PayloadSubscriber t = new PayloadSubscriber();
        t.setName(name);
        t.setSurname(surname);
        t.setPhone(number);
        t.setPhonephoto(urlPhone);
        t.setMyphoto(urlSelfie);
        t.setDocumentphoto(urlDocument);
        t.setOperatorid(operator);
        t.setRegistertype(regType);
        t.setSimtype(simType);
        t.setLatitude(Latitude);
        t.setLongitude(Longtitude);
        t.setDevicename(deviceName);
        t.setOsversion(osVersion);
        t.setRemark(result);
        boolean b = false;
        try{
            t.save();
            b = true;
        }catch (Exception ex){
            ex.getMessage();
            b = false;
        }
        return b;
    }

    /**
     * Loads every stored subscriber ordered by id descending and copies them into a new ArrayList;
     * rows with ids 1, 2 and 3 come back as 3, 2, 1. An empty table gives an empty list.
     */
    public static ArrayList<PayloadSubscriber> getDataOffline() {
        ArrayList<PayloadSubscriber> list = new ArrayList<>();
        list.addAll(PayloadSubscriber.listAll(PayloadSubscriber.class, "id desc"));
        return list;
    }
    /**
     * Exact match on the phone column; it may return several rows because saveDataOffline never
     * removes duplicates.
     */
    public static ArrayList<PayloadSubscriber> getDataOfflineWherePhone(String phoneNumber) {
        ArrayList<PayloadSubscriber> list = new ArrayList<>();
        list.addAll(PayloadSubscriber.find(PayloadSubscriber.class, "phone = ?",  phoneNumber));
        return list;
    }

    /**
     * Removes every row whose phone equals the argument, duplicates included.
     */
    public static void deleteAllDataOfflineWhereArg(String phone) {
        PayloadSubscriber.deleteAll(PayloadSubscriber.class, "phone = ?",  phone);
    }

    /**
     * Precondition: at least one row has this phone, otherwise get(0) throws
     * IndexOutOfBoundsException. Only the first row returned by find gets the new remark; other
     * rows with the same phone keep their old one.
     */
    public static void updateDataOfflineWhereArg(String phone, String result) {
        List<PayloadSubscriber> subscribers = PayloadSubscriber.find(PayloadSubscriber.class, "phone = ?",  phone);
        PayloadSubscriber subscriber = subscribers.get(0);
        subscriber.setRemark(result);
        subscriber.update();
    }

    /**
     * Empties the subscriber table entirely.
     */
    public static void deleteAllDataOffline() {
        PayloadSubscriber.deleteAll(PayloadSubscriber.class);
    }

    /**
     * Keeps one mode string as the table's only row.
     */
    public static boolean saveModeUse(String flgMode) {
        PayloadMode.deleteAll(PayloadMode.class);
        PayloadMode t = new PayloadMode();
        t.setModeUse(flgMode);
        boolean b = false;
        try{
            t.save();
            b = true;
        }catch (Exception ex){
            ex.getMessage();
            b = false;
        }
        return b;
    }

    public static PayloadMode getModeUse() {
        return PayloadMode.first(PayloadMode.class);
    }

    /**
     * All three camera switches go into one row, so each call must pass every value, including the
     * unchanged ones.
     */
    public static boolean saveFlagCamera(String numberCard, String selfie, String document) {
        PayloadFlgCamera.deleteAll(PayloadFlgCamera.class);
        PayloadFlgCamera t = new PayloadFlgCamera();
        t.setmEnableNumber(numberCard);
        t.setmEnableSelfie(selfie);
        t.setmEnableDocument(document);
        boolean b = false;
        try{
            t.save();
            b = true;
        }catch (Exception ex){
            ex.getMessage();
            b = false;
        }
        return b;
    }

    public static PayloadFlgCamera getFlagCamera() {
        return PayloadFlgCamera.first(PayloadFlgCamera.class);
    }

    /**
     * Keeps one home-button flag string, replacing the previous one.
     */
    public static boolean saveFlagHomeButton(String flagHome) {
        PayloadHomeButton.deleteAll(PayloadHomeButton.class);
        PayloadHomeButton t = new PayloadHomeButton();
        t.setHomeFlag(flagHome);
        boolean b = false;
        try{
            t.save();
            b = true;
        }catch (Exception ex){
            ex.getMessage();
            b = false;
        }
        return b;
    }

    public static PayloadHomeButton getFlagHomeButton() {
        return PayloadHomeButton.first(PayloadHomeButton.class);
    }

    /**
     * Appends without clearing the table, so the same username or operator can be stored many
     * times. The deleteAll...WhereArg methods below are the way to remove old entries.
     */
    public static boolean saveRememberOperator(String name, String pass, String operator, String status) {
        PayloadRememberOperator t = new PayloadRememberOperator();
        t.setUserName(name);
        t.setPassword(pass);
        t.setOperatorName(operator);
        t.setStatus(status);
        boolean b = false;
        try{
            t.save();
            b = true;
        }catch (Exception ex){
            ex.getMessage();
            b = false;
        }
        return b;
    }

    /**
     * Every remembered-operator row, in Sugar's default order, copied into a new list.
     */
    public static ArrayList<PayloadRememberOperator> getDataRememberOperator() {
        ArrayList<PayloadRememberOperator> list = new ArrayList<>();
        list.addAll(PayloadRememberOperator.listAll(PayloadRememberOperator.class));
        return list;
    }

    /**
     * Filters on the raw column name OPERATOR_NAME; it and USER_NAME below must match the columns
     * Sugar creates for PayloadRememberOperator, or the query fails. The trailing space in the
     * clause does not affect SQL.
     */
    public static ArrayList<PayloadRememberOperator> getDataRememberOperatorWhere(String operatorName) {
        ArrayList<PayloadRememberOperator> list = new ArrayList<>();
        list.addAll(PayloadRememberOperator.find(PayloadRememberOperator.class, "OPERATOR_NAME = ? ",  operatorName));
        return list;
    }

    /**
     * Deletes every remembered row for that operator name, however many were appended.
     */
    public static void deleteAllRememberOperatorWhereArg(String operatorName) {
        PayloadRememberOperator.deleteAll(PayloadRememberOperator.class, "OPERATOR_NAME = ?",  operatorName);
    }

    /**
     * Exact match on USER_NAME; it can return several rows, because saveRememberOperator appends.
     */
    public static ArrayList<PayloadRememberOperator> getDataRememberUsernameWhere(String username) {
        ArrayList<PayloadRememberOperator> list = new ArrayList<>();
        list.addAll(PayloadRememberOperator.find(PayloadRememberOperator.class, "USER_NAME = ? ",  username));
        return list;
    }

    /**
     * Deletes every remembered row with that username, across all operators.
     */
    public static void deleteAllRememberOperatorUsernameWhereArg(String username) {
        PayloadRememberOperator.deleteAll(PayloadRememberOperator.class, "USER_NAME = ?",  username);
    }

    /**
     * Replaces the claim-token row with the claims string, access token and MSISDN together.
     */
    public static boolean saveClaimToken(String allClaim, String accessToken, String msisdn) {
        PayloadClaimToken.deleteAll(PayloadClaimToken.class);
        PayloadClaimToken t = new PayloadClaimToken();
        t.setAllClaims(allClaim);
        t.setAccessToken(accessToken);
        t.setMsisdn(msisdn);
        boolean b = false;
        try{
            t.save();
            b = true;
        }catch (Exception ex){
            ex.getMessage();
            b = false;
        }
        return b;
    }

    /**
     * Latest claim-token row, or null if none has been saved.
     */
    public static PayloadClaimToken getClaimToken() {
        return PayloadClaimToken.first(PayloadClaimToken.class);
    }

    /**
     * Each flag type has its own table, so saving the login flag leaves the edit-profile, labor,
     * language and register flags untouched.
     */
    public static boolean saveFlgLogin(String flg) {
        PayloadFlgLogin.deleteAll(PayloadFlgLogin.class);
        PayloadFlgLogin t = new PayloadFlgLogin();
        t.setFlg(flg);
        boolean b = false;
        try{
            t.save();
            b = true;
        }catch (Exception ex){
            ex.getMessage();
            b = false;
        }
        return b;
    }

    public static PayloadFlgLogin getFlgLogin() {
        return PayloadFlgLogin.first(PayloadFlgLogin.class);
    }

    /**
     * Single-row edit-profile flag, replaced on each call.
     */
    public static boolean saveFlgEditProfile(String flg) {
        PayloadFlgEditProfile.deleteAll(PayloadFlgEditProfile.class);
        PayloadFlgEditProfile t = new PayloadFlgEditProfile();
        t.setFlg(flg);
        boolean b = false;
        try{
            t.save();
            b = true;
        }catch (Exception ex){
            ex.getMessage();
            b = false;
        }
        return b;
    }

    public static PayloadFlgEditProfile getFlgEditProfile() {
        return PayloadFlgEditProfile.first(PayloadFlgEditProfile.class);
    }

    /**
     * The labor flag is stored in the PayloadLaborStatus table as one row.
     */
    public static boolean saveFlgLabor(String flg) {
        PayloadLaborStatus.deleteAll(PayloadLaborStatus.class);
        PayloadLaborStatus t = new PayloadLaborStatus();
        t.setFlg(flg);
        boolean b = false;
        try{
            t.save();
            b = true;
        }catch (Exception ex){
            ex.getMessage();
            b = false;
        }
        return b;
    }

    public static PayloadLaborStatus getFlgLabor() {
        return PayloadLaborStatus.first(PayloadLaborStatus.class);
    }

    /**
     * Single-row language flag, replaced on each call.
     */
    public static boolean saveFlgLang(String flg) {
        PayloadFlgLang.deleteAll(PayloadFlgLang.class);
        PayloadFlgLang t = new PayloadFlgLang();
        t.setFlg(flg);
        boolean b = false;
        try{
            t.save();
            b = true;
        }catch (Exception ex){
            ex.getMessage();
            b = false;
        }
        return b;
    }

    public static PayloadFlgLang getFlgLang() {
        return PayloadFlgLang.first(PayloadFlgLang.class);
    }

    /**
     * First name and surname are replaced together as one row.
     */
    public static boolean saveNames(String firstName, String surName) {
        PayloadNames.deleteAll(PayloadNames.class);
        PayloadNames t = new PayloadNames();
        t.setFirstName(firstName);
        t.setSurName(surName);
        boolean b = false;
        try{
            t.save();
            b = true;
        }catch (Exception ex){
            ex.getMessage();
            b = false;
        }
        return b;
    }

    public static PayloadNames getNames() {
        return PayloadNames.first(PayloadNames.class);
    }

    /**
     * Stores the given name string as the only row of PayloadCovidStatus.
     */
    public static boolean saveSymtom(String name) {
        PayloadCovidStatus.deleteAll(PayloadCovidStatus.class);
        PayloadCovidStatus t = new PayloadCovidStatus();
        t.setName(name);
        boolean b = false;
        try{
            t.save();
            b = true;
        }catch (Exception ex){
            ex.getMessage();
            b = false;
        }
        return b;
    }

    public static PayloadCovidStatus getSymtom() {
        return PayloadCovidStatus.first(PayloadCovidStatus.class);
    }

    /**
     * Single-row register flag, replaced on each call.
     */
    public static boolean saveFlgRegisterLaoKYC(String flg) {
        PayloadFlgRegisterLaoKYC.deleteAll(PayloadFlgRegisterLaoKYC.class);
        PayloadFlgRegisterLaoKYC t = new PayloadFlgRegisterLaoKYC();
        t.setFlg(flg);
        boolean b = false;
        try{
            t.save();
            b = true;
        }catch (Exception ex){
            ex.getMessage();
            b = false;
        }
        return b;
    }

    /**
     * Returns the stored register flag row, or null if none has been saved.
     */
    public static PayloadFlgRegisterLaoKYC getFlgRegisterLaoKYC() {
        return PayloadFlgRegisterLaoKYC.first(PayloadFlgRegisterLaoKYC.class);
    }

}
