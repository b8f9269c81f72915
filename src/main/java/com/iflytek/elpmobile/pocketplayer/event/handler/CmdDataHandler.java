/*
 * Base for command handlers whose payload type comes from the subclass's generic argument: the
 * constructor captures T, and handle converts the JSON through the IM manager before calling
 * onActionData.
 */
package com.iflytek.elpmobile.pocketplayer.event.handler;

import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CmdDataHandler<T> implements CmdHandler{

    /**
     * 解析类型
     */
    private Type mType;

    /**
     * Reads T from the direct generic superclass, e.g. a subclass declared extends
     * CmdDataHandler<Foo> yields Foo; a raw subclass leaves mType null.
     */
    public CmdDataHandler(){
        Class c = this.getClass();
        Type type = c.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            mType = ((ParameterizedType) type).getActualTypeArguments()[0];
        }
    }

    @Override
    public void handle(String cmd, String jsonData) {
        try{
            // Any exception from conversion or from onActionData is printed and not rethrown.
            T data = (T) KDKTIMManager.getInstance().covertActionData(jsonData, (Class) mType);
            onActionData(cmd, data);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public abstract void onActionData(String cmd, T data);
}
