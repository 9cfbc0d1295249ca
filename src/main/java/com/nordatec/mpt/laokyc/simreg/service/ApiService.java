/*
 * Retrofit interface declaring the REST endpoints relative to the base URL set in HttpManager. It
 * covers operators, phone validation, register types, the agent profile, subscriber submissions,
 * history, and account password and stamp actions. Each method returns a Call that the caller must
 * execute or enqueue. Accept, Content-Type and Authorization headers are passed by the caller on
 * every call rather than added by an interceptor. Request bodies and responses go through the Gson
 * converter installed in HttpManager.
 */
package com.nordatec.mpt.laokyc.simreg.service;

import com.nordatec.mpt.laokyc.simreg.model.EncyptSubscriber;
import com.nordatec.mpt.laokyc.simreg.model.ResultDocumentModel;
import com.nordatec.mpt.laokyc.simreg.model.ResultHistoryModel;
import com.nordatec.mpt.laokyc.simreg.model.ResultOperatorModel;
import com.nordatec.mpt.laokyc.simreg.model.ResultPhoneValidation;
import com.nordatec.mpt.laokyc.simreg.model.ResultProfileAgent;
import com.nordatec.mpt.laokyc.simreg.model.ResultSubscriberModel;
import com.nordatec.mpt.laokyc.simreg.model.param.ParamChangePassword;
import com.nordatec.mpt.laokyc.simreg.model.param.ParamConfirmStamp;
import com.nordatec.mpt.laokyc.simreg.model.param.ParamOperator;
import com.nordatec.mpt.laokyc.simreg.model.param.ParamRequestStampModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    @GET("operator")
    Call<List<ResultOperatorModel>> getlistAllOperator(@Header("Accept") String accept);
    /**
     * Same path as the GET above, but it sends a JSON body and requires an Authorization value.
     */
    @POST("operator")
    Call<List<ResultOperatorModel>> postlistAllOperator(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Body ParamOperator paramoperatormodel);
    /**
     * The two values are appended as the phone and operatorid query parameters.
     */
    @GET("PhoneValidation")
    Call<ResultPhoneValidation> getCheckPhoneValidation(@Header("Accept") String accept, @Query("phone") String phone, @Query("operatorid") String opid );

    @GET("registertype")
    Call<ResultDocumentModel> getlistAllDocument(@Header("Accept") String accept,@Header("Authorization") String auth);

    @GET("AgentProfile")
    Call<ResultProfileAgent> getlistProfileAgent(@Header("Accept") String accept,@Header("Authorization") String auth);

    /**
     * Both subscriber endpoints take the same body and return the same result type; they differ
     * only in path.
     */
    @POST("subscribe")
    Call<ResultSubscriberModel> postSubscriber(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Body EncyptSubscriber encyptSubscriber);

    @POST("SubscribeDOB")
    Call<ResultSubscriberModel> postSubscribeDOB(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Body EncyptSubscriber encyptSubscriber);

    @GET("history")
    Call<ResultHistoryModel> getlistAllHistory(@Header("Accept") String accept, @Header("Authorization") String auth);

    /**
     * The result is declared as a String, so the Gson converter expects the response to be a JSON
     * string value.
     */
    @POST("Account/ChangePassword")
    Call<String> postChangePassword(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Body ParamChangePassword paramChangePassword);

    /**
     * This endpoint and the one below take no Authorization parameter, so they can be called
     * without a token.
     */
    @POST("Account/RequestStamp")
    Call<String>postRequestStamp(@Header("Content-Type") String contentType, @Body ParamRequestStampModel paramRequestStampModel);

    @POST("Account/ForgotPassword")
    Call<String>postConfirmStampCode(@Header("Content-Type") String contentType, @Body ParamConfirmStamp paramConfirmStamp);

}
