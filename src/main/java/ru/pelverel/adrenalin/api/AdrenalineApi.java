/*
 * Declares the Retrofit endpoints for TV categories, channels and channel favourites, and for the
 * film catalogue: search, categories, genres, watched and favourite lists, and playback position.
 * Each method returns an unexecuted Call that the caller runs with execute or enqueue, and the
 * Integer arguments fill the path placeholders and query parameters. The JSON responses are mapped
 * to the model types, and change requests return the shared ResponseBody model.
 */
package ru.pelverel.adrenalin.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ru.pelverel.adrenalin.models.ResponseBody;
import ru.pelverel.adrenalin.models.tv.categories.TVCategories;
import ru.pelverel.adrenalin.models.tv.channel.TVChannels;
import ru.pelverel.adrenalin.models.videoclub.category.Categories;
import ru.pelverel.adrenalin.models.videoclub.genres.Genres;
import ru.pelverel.adrenalin.models.videoclub.video.Video;
import ru.pelverel.adrenalin.models.videoclub.videos.RequestVideo;
import ru.pelverel.adrenalin.models.videoclub.videos.Videos;

public interface AdrenalineApi {
    @GET("/api/tv/categories")
    Call<TVCategories> getTVCategories();
    /**
     * Returns the list model from the channels package, unlike getTVChannel, whose TVChannels
     * wraps a single channel with its guide.
     */
    @GET("/api/tv/channels")
    Call<ru.pelverel.adrenalin.models.tv.channels.TVChannels> getTVChannels();
    @GET("/api/tv/view/{channel}")
    Call<TVChannels> getTVChannel(@Path("channel") Integer id);
    /**
     * PUT adds and DELETE removes the same channel resource, so favouriting is driven by the HTTP
     * method alone.
     */
    @PUT(value = "/api/tv/favorite/{channel}")
    Call<ResponseBody> setTVChannelFavoriteAdd(@Path("channel") Integer id);
    @DELETE(value = "/api/tv/favorite/{channel}")
    Call<ResponseBody> setTVChannelFavoriteRemove(@Path("channel") Integer id);
    /**
     * A POST, so that the filter object travels as the JSON body while page and limit stay in the
     * URL.
     */
    @POST("api/film/search/{page}")
    Call<Videos> getVideos(@Path("page") Integer id, @Query("limit") Integer limit, @Body RequestVideo requestVideo);
    @GET("/api/film/categories")
    Call<Categories> getVideoCategories();
    @GET("/api/film/genres")
    Call<Genres> getGenres();
    @GET("/api/film/reviewed/{page}")
    Call<Videos> getReviewed(@Path("page") Integer id, @Query("limit") Integer limit);
    @GET("/api/film/favorites/{page}")
    Call<Videos> getFavorite(@Path("page") Integer id, @Query("limit") Integer limit);
    @GET("api/film/view/{film}")
    Call<Video> getVideoInfo(@Path("film") Integer id);
    @PUT(value = "/api/film/favorite/{film}")
    Call<ResponseBody> setFavoriteAdd(@Path("film") Integer film);
    @DELETE(value = "/api/film/favorite/{film}")
    Call<ResponseBody> setFavoriteRemove(@Path("film") Integer film);
    @DELETE(value = "/api/film/reviewed/remove/{film}")
    Call<ResponseBody> setReviewedRemove(@Path("film") Integer film);
    @DELETE(value = "/api/film/reviewed/clean")
    Call<ResponseBody> setReviewedClean();
    /**
     * Both path values are required; the file id and the position are sent as plain integers in
     * the URL.
     */
    @PUT(value = "/api/film/reviewed/position/{file}/{position}")
    Call<ResponseBody> setReviewedPosition(@Path("file") Integer file, @Path("position") Integer position);
}
