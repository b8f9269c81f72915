/*
 * Holds a Class token and casts objects to T with it, printing any failure and returning null,
 * also when the token is null.
 */
package com.iflytek.elpmobile.pocketplayer.event.handler;

public class CastHandler<T>{

  private final Class<T> clazz ;

  public CastHandler(Class<T> clazz){
    this.clazz = clazz;
  }

  public T cast(Object o){
    try{
      return clazz != null ? clazz.cast(o) : null;
    }catch(Exception e){
      e.printStackTrace();
    }
    return null;
  }

  public Class<T> getClazz(){
    return clazz;
  }

}
