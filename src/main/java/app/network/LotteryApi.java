/*
 * Declares the lottery endpoints as Retrofit GET calls; each method returns an Observable of the
 * server's ApiResponse wrapper, and every parameter becomes a query string entry.
 */
package app.network;

import io.reactivex.Observable;

import app.net.callback.ApiResponse;

import com.pelmebex.phf.bean.DictBean;
import com.pelmebex.phf.bean.FrequencyBean;
import com.pelmebex.phf.bean.LotteryResultBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LotteryApi {

    @GET("/lottery/maxresultcount")
    Observable<ApiResponse<List<List<DictBean>>>> fetchMaxResultCount(@Query("lottery_key") String lotteryKey, @Query("issueCount") int issueCount, @Query("type") int type);

    /**
     * Retrofit leaves out any query parameter passed as null, so callers can send just open_time
     * and size.
     */
    @GET("/lottery/lotterydaygamelist")
    Observable<ApiResponse<List<LotteryResultBean>>> fetchDayGameList(@Query("open_time") String openTime, @Query("size") int size, @Query("lottery_key") String lotteryKey, @Query("start_time") String startTime, @Query("end_time") String endTime);

    /***
     * 获取热冷号码
     * @param lotteryKey lottery key
     * @param weeks 周数
     */
    @GET("/lottery/hotcoldlist")
    Observable<ApiResponse<List<List<FrequencyBean>>>> fetchHotColdList(@Query("lottery_key") String lotteryKey, @Query("weeks") long weeks);
}
