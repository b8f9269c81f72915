/*
 * Static logging front end for the collector. The level methods v, d, i, w and e prefix the tag
 * and pass the message to a single registered ILogListener, because realLog writes nothing. A
 * shared static flag, off until setEnableLog(true), gates every level except e. The same flag
 * gates printStackTrace, which the other utility classes use to report caught exceptions.
 * formatJson and getStackTraceString are standalone helpers that turn JSON text or a Throwable
 * into readable multi-line strings.
 */
package com.iflytek.edu.apm.center.collect.base;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class EDULogC {
   private static final int CHUNK_SIZE = 4000;
   private static final String D = "d";
   private static final String E = "e";
   private static final String EX_PRE = "E.";
   private static final String I = "i";
   private static final String TAG_PRE = "EDU.LogStas.C.";
   private static final String V = "v";
   private static final String W = "w";
   /**
    * Defaults to false, so only e-level messages reach the listener until setEnableLog(true) is
    * called.
    */
   private static boolean enableLog;
   /**
    * The only sink for messages; while it is null, messages are dropped after the prefix is built.
    */
   private static ILogListener mListener;

   private EDULogC() {
   }

   /**
    * Appends one tab per indent level; a zero or negative indent, which unbalanced closing
    * brackets in formatJson can produce, appends nothing.
    */
   private static void addIndentBlank(StringBuilder sb, int indent) {
      for(int i = 0; i < indent; ++i) {
         try {
            sb.append('\t');
         } catch (Exception e) {
            printStackTrace(e);
            break;
         }
      }

   }
    public static void d(String tag, String text) {
        // Debug messages whose tag contains "apmsdkself" are dropped even when logging is enabled;
        // a null tag is allowed and is not filtered.
        boolean hasLogSdk = tag != null && tag.contains("apmsdkself");
        if (enableLog && !hasLogSdk) {
            info(tag, text, (Throwable)null, "d");
        }
    }
    /**
     * Unlike the other levels, error messages are not gated by enableLog and reach the listener
     * whenever one is set.
     */
    public static void e(String tag, String text) {
        info(tag, text, (Throwable)null, "e");
    }

    /**
     * Re-indents JSON in one scan. Outside string literals, each opening bracket starts a new line
     * one tab deeper, each closing bracket goes on a new line one tab shallower, and each comma
     * ends its line. Existing whitespace is copied unchanged and no space is added after colons.
     * For example {"a":1,"b":[2]} becomes six lines: {, tab "a":1,, tab "b":[, two tabs 2, tab ],
     * and }. Null or empty input, or any exception, yields an empty string.
     */
    public static String formatJson(String json) {
        String formatted;
        try {
            if (json != null && !"".equals(json)) {
                StringBuilder bundler = new StringBuilder();
                char preC = 0;
                // Flips between 0 and 1 on each unescaped quote, so 1 means the scan is inside a
                // string literal and brackets or commas there are copied without line breaks.
                int doubleQuateStartOrEndCount = 0;
                int indent = 0;

                int i;
                for(i = 0; i < json.length(); ++i) {
                    char ch = json.charAt(i);
                    switch(ch) {
                        case ',':
                            bundler.append(ch);
                            if (preC != '\\' && doubleQuateStartOrEndCount == 0) {
                                bundler.append('\n');
                                addIndentBlank(bundler, indent);
                            }
                            break;
                        case ']':
                        case '}':
                            if (doubleQuateStartOrEndCount == 0) {
                                bundler.append('\n');
                                indent--;
                                addIndentBlank(bundler, indent);
                            }

                            bundler.append(ch);
                            break;
                        case '[':
                        case '{':
                            bundler.append(ch);
                            if (doubleQuateStartOrEndCount == 0) {
                                bundler.append('\n');
                                addIndentBlank(bundler, ++indent);
                            }
                            break;
                        // A backslash is not copied to the output. An unescaped one still becomes
                        // preC, so a following quote or comma is treated as escaped.
                        case '\\':
                            // A doubled backslash resets preC to 0, so the pair does not escape
                            // the character after it.
                            if (preC == '\\') {
                                ch = 0;
                            }
                            break;
                        case '"':
                            // An unescaped quote opens or closes a string literal
                            if (preC != '\\') {
                                doubleQuateStartOrEndCount ^= 1;
                            }

                            bundler.append(ch);
                            break;
                        default:
                            bundler.append(ch);
                    }

                    preC = ch;
                }

                formatted = bundler.toString();
            } else {
                formatted = "";
            }
        } catch (Exception e) {
            printStackTrace(e);
            formatted = "";
        }

        return formatted;
    }

   /**
    * Writes the trace, including causes as Throwable.printStackTrace prints them, into an
    * in-memory writer; a null throwable yields a fixed warning text instead.
    */
   public static String getStackTraceString(Throwable tr) {
      Object result;
      if (tr == null) {
         result = "[warn] Throwable is null, not any message!";
      } else {
         StringWriter stringWriter = new StringWriter();
         PrintWriter printWriter = new PrintWriter(stringWriter);
         tr.printStackTrace(printWriter);
         printWriter.flush();
         result = stringWriter.toString();
      }
       return (String)result;
   }

    public static void i(String tag, String text) {
        if (enableLog)
            info(tag, text, (Throwable)null, "i");
    }

   /**
    * Shared by every level method. It prefixes the tag with "EDU.LogStas.C." (a null tag becomes
    * "EDU.LogStas.C.null") and then runs realLog and the listener in that order. An exception from
    * either is passed to printStackTrace rather than thrown to the caller.
    */
   public static void info(String tag, String msg, Throwable tr, String logLevel) {
      try {
         String fullTag = String.format("%s%s", "EDU.LogStas.C.", tag);
         realLog(fullTag, msg, tr, logLevel);
         notifyLog(fullTag, msg, tr, logLevel);
      } catch (Exception e) {
         printStackTrace(e);
      }

   }

    public static boolean isLogEnabled() {
        return enableLog;
    }

   private static int lastIndexOfLF(byte[] bytes, int fromIndex) {
      int end = Math.min(fromIndex + 4000, bytes.length - 1);

      int index;
      for(index = end; index > end - 4000; --index) {
         if (bytes[index] == 10) {
            return index;
         }
      }

      index = end;
      return index;
   }

   public static void notifyLog(String tag, String msg, Throwable tr, String logLevel) {
      // Reads the field once into a local, so the null check and the call use the same listener.
      ILogListener listener = mListener;
      if (listener != null) {
         listener.log(tag, msg, tr, logLevel);
      }
   }

   /**
    * Sends the throwable to the listener at level "e" with the already-prefixed tag
    * "EDU.LogStas.C.E." and an empty message, skipping info and realLog; nothing happens while
    * logging is disabled or for a null throwable.
    */
   public static void printStackTrace(Throwable e) {
      if (enableLog) {
         if (e != null) {
            notifyLog("EDU.LogStas.C.E.", "", e, "e");
         }
      }

   }

    private static void realLog(String tag, String logInfo, Throwable tr, String logLevel) {
        // Output to the platform log is disabled; messages only reach the registered listener.
        switch (logLevel) {
            case V:
            case D:
            case I:
            case W:
            case E:
            default:
                break;
        }
    }

   public static void setEnableLog(boolean enable) {
      enableLog = enable;
   }

   /**
    * Affects later calls only; passing null stops delivery.
    */
   public static void setListener(ILogListener listener) {
      mListener = listener;
   }

    public static void v(String tag, String text) {
        if (enableLog) {
            info(tag, text, (Throwable)null, "v");
        }
    }
    public static void w(String tag, String text) {
        if (enableLog) {
            info(tag, text, (Throwable)null, "w");
        }
    }

    public static void e(String tag, String text, Throwable tr) {
        info(tag, text, tr, "e");
    }

    /**
     * Logs only the throwable, with an empty message.
     */
    public static void i(String tag, Throwable tr) {
        if (enableLog) {
            info(tag, "", tr, "i");
        }
    }

    public static void d(String tag, String text, Throwable tr) {
        if (enableLog) {
            info(tag, text, tr, "d");
        }
    }

    public static void i(String tag, String text, Throwable tr) {
        if (enableLog) {
            info(tag, text, tr, "i");
        }
    }

   /**
    * Receives the prefixed tag, the message, a throwable that is null for the plain overloads, and
    * the level as one of "v", "d", "i", "w" or "e".
    */
   public interface ILogListener {
      void log(String tag, String msg, Throwable tr, String logLevel);
   }
}
