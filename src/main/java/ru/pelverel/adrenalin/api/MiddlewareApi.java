/*
 * Declares the Retrofit calls for TV channels and the video club. Each call returns a Call that
 * the caller either runs or enqueues. Channel and film ids go into the URL path. The list
 * endpoints for reviewed and favorite films take a page number in the path and a limit as a query
 * parameter. Adding and removing a favorite, for both channels and films, use the same path with
 * PUT and DELETE.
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
import ru.pelverel.adrenalin.models.tv.channels.TVChannels;
import ru.pelverel.adrenalin.models.tv.channels.TVChannels_;
import ru.pelverel.adrenalin.models.videoclub.category.Categories;
import ru.pelverel.adrenalin.models.videoclub.genres.Genres;
import ru.pelverel.adrenalin.models.videoclub.video.Video;
import ru.pelverel.adrenalin.models.videoclub.videos.RequestVideo;
import ru.pelverel.adrenalin.models.videoclub.videos.Videos;

/**
 * Интерфейс методов API MiddleWare
 */
public interface MiddlewareApi {
    /* ТВ */
    @GET("/api/tv/categories")
    Call<TVCategories> getTVCategories();

    @GET("/api/tv/channels")
    Call<TVChannels> getTVChannels();

    @GET("/api/tv/view/{channel}")
    Call<TVChannels_> getTVChannel(@Path("channel") Integer id);

    @PUT("/api/tv/favorite/{channel}")
    Call<ResponseBody> setTVChannelFavoriteAdd(@Path("channel") Integer id);

    @DELETE("/api/tv/favorite/{channel}")
    Call<ResponseBody> setTVChannelFavoriteRemove(@Path("channel") Integer id);

    /* Видеоклуб */
    @GET("/api/film/categories")
    Call<Categories> getVideoCategories();

    @GET("/api/film/genres")
    Call<Genres> getGenres();

    /**
     * Search is a POST, so the RequestVideo filter travels as the request body, while the page and
     * limit stay in the URL. This path has no leading slash, unlike most here, so Retrofit
     * resolves it against the base URL's path rather than the host root.
     */
    @POST("api/film/search/{page}")
    retrofit2.Call<Videos> getVideos(@Path("page") Integer page, @Query("limit") Integer limit, @Body RequestVideo requestVideo);

    /**
     * This path also has no leading slash, so it is resolved relative to the base URL's path.
     */
    @GET("api/film/view/{film}")
    Call<Video> getVideoInfo(@Path("film") Integer id);


    @GET("/api/film/reviewed/{page}")
    Call<Videos> getReviewed(@Path("page") Integer page, @Query("limit") Integer limit);

    /**
     * Both the file id and the playback position are path segments, for example
     * /api/film/reviewed/position/12/300.
     */
    @PUT("/api/film/reviewed/position/{file}/{position}")
    Call<ResponseBody> setReviewedPosition(@Path("file") Integer id, @Path("position") Integer position);

    @DELETE("/api/film/reviewed/remove/{film}")
    Call<ResponseBody> setReviewedRemove(@Path("film") Integer id);

    /**
     * Takes no id: the whole request is the DELETE on this fixed path.
     */
    @DELETE("/api/film/reviewed/clean")
    Call<ResponseBody> setReviewedClean();



    @GET("/api/film/favorites/{page}")
    Call<Videos> getFavorite(@Path("page") Integer page, @Query("limit") Integer limit);

    @PUT("/api/film/favorite/{film}")
    Call<ResponseBody> setFavoriteAdd(@Path("film") Integer id);

    @DELETE("/api/film/favorite/{film}")
    Call<ResponseBody> setFavoriteRemove(@Path("film") Integer id);


}
