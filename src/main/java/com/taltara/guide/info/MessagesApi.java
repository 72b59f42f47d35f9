/*
 * Declares one GET of ffc.json, relative to the base URL, returning Messages.
 */
package com.taltara.guide.info;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface MessagesApi {
    @GET("ffc.json")
    Call<List<Message>> messages();
}
