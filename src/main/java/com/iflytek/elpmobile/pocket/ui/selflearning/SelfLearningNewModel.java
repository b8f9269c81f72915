/*
 * Issues the self-learning network requests and turns each response into a call on the
 * OnSelfLearningModelCallback given to the constructor, checking every use of it for null.
 * Responses arrive as raw objects whose string form is parsed as JSON. requestSelfLearning chains
 * into getTreeVideoCover when the parsed entity has an id, so its success callback fires only
 * after the cover request, with the cover list or null. Depending on the request, a failure is
 * reported through a fail callback, or as success with false or null data.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.framework.cache.model.SelfHotVideoInfo;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.model.PressListEntity;
import com.iflytek.elpmobile.pocket.ui.model.SelfLearningListEntity;
import com.iflytek.elpmobile.pocket.ui.selflearning.model.ModelCoverInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.simple.network.kt.callback.SimpleHttpCallback;

import java.util.List;

public class SelfLearningNewModel implements SelfLearningNewMvpContract.ISelfLearningNewMvpModel
{
    private OnSelfLearningModelCallback mCallback;

    public SelfLearningNewModel(OnSelfLearningModelCallback pCallback)
    {
        mCallback = pCallback;
    }

    @Override
    public void getDefaultStage(String sectionCode)
    {
        AppEngine.getInstance().getNetworkManager().requestDefaultStage(sectionCode, new NetworkCallbacks.TypedCallback()
        {
            // An error that carries data is passed to CallbackUtils.notifyCallback along with this
            // callback object, not reported to mCallback directly; the other requests do the same.
            @Override
            public void onErrorWithData(int i, String s, Object o)
            {
                CallbackUtils.notifyCallback(this, i, s, o);
            }

            @Override
            public void onFailed(int i, String s)
            {
                if (mCallback != null)
                {
                    mCallback.getDefaultStageFail(i, s);
                }
            }

            @Override
            public void onSuccess(Object o)
            {
                try
                {
                    // A null or empty response triggers no callback at all.
                    if (o != null && !TextUtils.isEmpty(o.toString()))
                    {
                        if (mCallback != null)
                        {
                            mCallback.getDefaultStageSuccess(o.toString());
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // An exception while reporting success is turned into a failure with code -1
                    // and the exception text.
                    if (mCallback != null)
                    {
                        mCallback.getDefaultStageFail(-1, e.toString());
                    }
                }
            }
        });
    }

    /**
     * Returns the video list from the JSON, or null for an empty string, bad JSON or a null parse
     * result; the exception is discarded.
     */
    private List<SelfHotVideoInfo.SelfHotVideo> parseHotVideoInfo(String result)
    {
        if (!TextUtils.isEmpty(result))
        {
            try
            {
                SelfHotVideoInfo info = GsonUtils.fromJson(result, SelfHotVideoInfo.class);
                if (info != null)
                {
                    return info.getVideoList();
                }
            }
            catch (Exception e)
            {
                e.toString();  //json异常
            }
        }
        return null;
    }

    /**
     * Uses AppCore's network manager rather than AppEngine's and needs a Context. Every outcome
     * ends in getHotVideoFinish, with null standing for failure or no data.
     */
    public void getHotVideoData(Context context, String stageCode, String subject,
            String subjectCode)
    {
        AppCore.getInstance()
                .getNetworkManager()
                .fetchHomeConfig(context, stageCode, subject, subjectCode, new NetworkCallbacks.TypedCallback()
        {
            @Override
            public void onErrorWithData(int i, String s, Object o)
            {
                CallbackUtils.notifyCallback(this, i, s, o);
            }

            @Override
            public void onFailed(int i, String s)
            {
                if (mCallback != null)
                {
                    mCallback.getHotVideoFinish(null);
                }
            }

            @Override
            public void onSuccess(Object o)
            {
                try
                {
                    List<SelfHotVideoInfo.SelfHotVideo> videoList = null;
                    if (o != null)
                    {
                        videoList = parseHotVideoInfo(o.toString());
                    }
                    if (mCallback != null)
                    {
                        mCallback.getHotVideoFinish(videoList);
                    }
                }
                catch (Exception e)
                {
                    if (mCallback != null)
                    {
                        mCallback.getHotVideoFinish(null);
                    }
                }
            }
        });
    }

    @Override
    public void getPressList(String sectionCode, String subjectCode, String editionCode)
    {
        AppEngine.getInstance()
                .getNetworkManager()
                .requestPressList(sectionCode, subjectCode, editionCode, new NetworkCallbacks.TypedCallback()
        {
            @Override
            public void onErrorWithData(int i, String s, Object o)
            {
                CallbackUtils.notifyCallback(this, i, s, o);
            }

            @Override
            public void onFailed(int i, String s)
            {
                if (mCallback != null)
                {
                    mCallback.getPressListSuccess(false);
                }
            }

            @Override
            public void onSuccess(Object o)
            {
                // Reports only whether the parsed press list has at least one entry: true if it
                // does, false for a request failure, a null body or an empty list.
                if (o != null)
                {
                    List<PressListEntity> pressList = GsonUtils.fromJson(o.toString(),
                            new TypeToken<List<PressListEntity>>() {}.getType());
                    if (mCallback != null)
                    {
                        if (ListUtils2.isEmpty(pressList))
                        {
                            mCallback.getPressListSuccess(false);
                        }
                        else
                        {
                            mCallback.getPressListSuccess(true);
                        }
                    }
                }
                else
                {
                    if (mCallback != null)
                    {
                        mCallback.getPressListSuccess(false);
                    }
                }
            }
        });
    }

    /**
     * Always ends in OnRequestSelfLearningSuccess with the same entity, passing the cover list on
     * success and null on error or when result is null. A failed cover request therefore shows up
     * only as a null list.
     */
    @Override
    public void getTreeVideoCover(final SelfLearningListEntity result)
    {
        if (result != null)
        {
            AppEngine.getInstance()
                    .getNetworkManager()
                    .getTreeVideoCover(result.getResourceBookId(), result.getSubjectCode(),
                            new SimpleHttpCallback<List<ModelCoverInfo>>()
                            {
                                @Override
                                public void onSuccess(List<ModelCoverInfo> o)
                                {
                                    if (mCallback != null)
                                    {
                                        mCallback.OnRequestSelfLearningSuccess(result, o);
                                    }
                                }

                                @Override
                                public void onError(@NonNull String errorMsg, @Nullable String errorCode)
                                {
                                    if (mCallback != null)
                                    {
                                        mCallback.OnRequestSelfLearningSuccess(result, null);
                                    }
                                }
                            });
        }
        else
        {
            if (mCallback != null)
            {
                mCallback.OnRequestSelfLearningSuccess(result, null);
            }
        }
    }

    @Override
    public void requestSelfLearning(String stageId, String subjectName, String versionId,
            String bookId, String subjectCode, String bookDirId)
    {
        AppEngine.getInstance().getNetworkManager().getSelfLearningList(stageId, subjectName, versionId, bookId,
                subjectCode, bookDirId, new NetworkCallbacks.TypedCallback()
        {
            @Override
            public void onErrorWithData(int i, String s, Object o)
            {
                CallbackUtils.notifyCallback(this, i, s, o);
            }

            @Override
            public void onFailed(int i, String s)
            {
                if (mCallback != null)
                {
                    mCallback.OnRequestSelfLearningFail(s);
                }
            }

            @Override
            public void onSuccess(Object o)
            {
                try
                {
                    SelfLearningListEntity result;
                    // A null body or the literal text "null" gives a null entity, which is
                    // reported as success. A parsed entity with an empty id is also reported
                    // directly, with no covers. Only an entity with an id goes on to
                    // getTreeVideoCover, which reports on its own, hence the return.
                    if (o == null || TextUtils.equals("null", o.toString()))
                    {
                        result = null;
                    }
                    else
                    {
                        result = GsonUtils.fromJson(o.toString(), SelfLearningListEntity.class);
                        if (result != null && !TextUtils.isEmpty(result.getId()))
                        {
                            getTreeVideoCover(result);
                            return;
                        }
                    }
                    if (mCallback != null)
                    {
                        mCallback.OnRequestSelfLearningSuccess(result, null);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if (mCallback != null)
                    {
                        mCallback.OnRequestSelfLearningFail(e.toString());
                    }
                }
            }
        }, "getSelfLearningList");
    }

    /**
     * OnRequestSelfLearningSuccess may receive a null entity and a null list, and
     * getHotVideoFinish may receive a null list. getPressListSuccess carries whether a non-empty
     * press list came back, not whether the request succeeded.
     */
    public interface OnSelfLearningModelCallback
    {
        void OnRequestSelfLearningSuccess(SelfLearningListEntity result, List<ModelCoverInfo> list);

        void OnRequestSelfLearningFail(String str);

        void getHotVideoFinish(List<SelfHotVideoInfo.SelfHotVideo> videoList);

        void getDefaultStageSuccess(String id);

        void getDefaultStageFail(int code, String msg);

        void getPressListSuccess(boolean isChina);
    }
}
