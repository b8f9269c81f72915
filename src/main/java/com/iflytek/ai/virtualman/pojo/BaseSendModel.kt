/*
 * Empty open base type that AIVir2DSendModel extends as its common supertype.
 */
package com.iflytek.ai.virtualman.pojo

open class BaseSendModel
