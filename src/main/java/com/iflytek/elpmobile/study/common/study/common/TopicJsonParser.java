/*
 * Turns a homework server response into a CommonTopicPackageQuestion whose topics are ready to
 * display and mark. The two public question entry points read the top-level fields and decode the
 * topic packages and the student's answer records with Gson. They then hand both to buildQuestion,
 * which walks every package entry and either keeps a topic whole or splits it into one topic per
 * sub topic. The builder helpers rewrite each topic in place: they normalize options, strip answer
 * markup, turn answer letters into option positions, attach matching answer records and compose
 * the HTML description. The JSON readers and buildQuestion catch their own failures, report them
 * through the two exception aspects using static join points prepared at class load, and yield
 * null instead of throwing.
 */
package com.iflytek.elpmobile.study.common.study.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.model.VacationHomeworkSavaOneAnswerModel;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.StudyUtils;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.framework.ui.study.model.AnswerRecordDetail;
import com.iflytek.elpmobile.study.common.study.model.AnswerRecordInfo;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackage;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.study.common.study.model.HomeworkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.json.JSONObject;

import org.aspectj.runtime.reflect.Factory;

/**
 * All members are static; the only class state is the join-point fields, set once when the class
 * loads, and the builders change the model objects handed to them.
 */
public class TopicJsonParser {
   /**
    * Static part for the catch block in parseQuestionWithDetail; each field below belongs to
    * exactly one catch block.
    */
   private static JoinPoint.StaticPart exceptionPointQuestionWithDetail;
   /**
    * Used by the catch block in buildQuestion.
    */
   private static JoinPoint.StaticPart exceptionPointMergePackages;
   /**
    * Used by the catch block in parseAnswerRecords.
    */
   private static JoinPoint.StaticPart exceptionPointAnswerRecords;
   /**
    * Used by the catch block in parseTopicPackageQuestion.
    */
   private static JoinPoint.StaticPart exceptionPointParseQuestion;
   /**
    * Used by the catch block in parseHomeworkConfigs.
    */
   private static JoinPoint.StaticPart exceptionPointHomeworkConfigs;
   /**
    * Used by the catch block in parseHomeworkTitle.
    */
   private static JoinPoint.StaticPart exceptionPointHomeworkTitle;
   /**
    * Used by the catch block in parseNowTime.
    */
   private static JoinPoint.StaticPart exceptionPointNowTime;
   /**
    * Used by the catch block in parseTopicPackages.
    */
   private static JoinPoint.StaticPart exceptionPointTopicPackages;
   /**
    * Used by the catch block in parseNextTopicPackages.
    */
   private static JoinPoint.StaticPart exceptionPointNextTopicPackages;
   /**
    * Used by the catch block in parseHomework.
    */
   private static JoinPoint.StaticPart exceptionPointHomework;
   /**
    * Used by the catch block in parseAnswerRecordDetail.
    */
   private static JoinPoint.StaticPart exceptionPointAnswerRecordDetail;

   /**
    * Routes a finished topic into one of the question's three lists. The source check comes first,
    * so a retest topic whose source is "1" still lands in the source list; a topic that is neither
    * goes to the main list.
    */
   private static void addTopicToQuestion(CommonTopicPackageQuestion topicPackageQuestion, CommonTopic topic) {
      if("1".equals(topic.getTopicSource())) {
         topicPackageQuestion.getTopicSourceList().add(topic);
      } else if(topic.isIsRetest()) {
         topicPackageQuestion.getTopicRetestList().add(topic);
      } else {
         topicPackageQuestion.getTopicList().add(topic);
      }

   }

   // Static join points for the woven exception handlers of this class
   private static void initExceptionPoints() {
      // One factory builds every static part; each describes a catch clause for
      // java.lang.Exception bound to e in this class.
      Factory Factory = new Factory("TopicJsonParser.java", TopicJsonParser.class);
      exceptionPointQuestionWithDetail = Factory.makeSJP("exception-handler", Factory.makeCatchClauseSig("com.iflytek.elpmobile.study.common.study.common.TopicJsonParser", "java.lang.Exception", "e"), 51);
      exceptionPointMergePackages = Factory.makeSJP("exception-handler", Factory.makeCatchClauseSig("com.iflytek.elpmobile.study.common.study.common.TopicJsonParser", "java.lang.Exception", "e"), 123);
      exceptionPointAnswerRecords = Factory.makeSJP("exception-handler", Factory.makeCatchClauseSig("com.iflytek.elpmobile.study.common.study.common.TopicJsonParser", "java.lang.Exception", "e"), 651);
      exceptionPointParseQuestion = Factory.makeSJP("exception-handler", Factory.makeCatchClauseSig("com.iflytek.elpmobile.study.common.study.common.TopicJsonParser", "java.lang.Exception", "e"), 156);
      exceptionPointHomeworkConfigs = Factory.makeSJP("exception-handler", Factory.makeCatchClauseSig("com.iflytek.elpmobile.study.common.study.common.TopicJsonParser", "java.lang.Exception", "e"), 178);
      exceptionPointHomeworkTitle = Factory.makeSJP("exception-handler", Factory.makeCatchClauseSig("com.iflytek.elpmobile.study.common.study.common.TopicJsonParser", "java.lang.Exception", "e"), 563);
      exceptionPointNowTime = Factory.makeSJP("exception-handler", Factory.makeCatchClauseSig("com.iflytek.elpmobile.study.common.study.common.TopicJsonParser", "java.lang.Exception", "e"), 574);
      exceptionPointTopicPackages = Factory.makeSJP("exception-handler", Factory.makeCatchClauseSig("com.iflytek.elpmobile.study.common.study.common.TopicJsonParser", "java.lang.Exception", "e"), 595);
      exceptionPointNextTopicPackages = Factory.makeSJP("exception-handler", Factory.makeCatchClauseSig("com.iflytek.elpmobile.study.common.study.common.TopicJsonParser", "java.lang.Exception", "e"), 609);
      exceptionPointHomework = Factory.makeSJP("exception-handler", Factory.makeCatchClauseSig("com.iflytek.elpmobile.study.common.study.common.TopicJsonParser", "java.lang.Exception", "e"), 621);
      exceptionPointAnswerRecordDetail = Factory.makeSJP("exception-handler", Factory.makeCatchClauseSig("com.iflytek.elpmobile.study.common.study.common.TopicJsonParser", "java.lang.Exception", "e"), 639);
   }

   /**
    * Returns the reference answer for one sub topic with HTML tags removed; for example,
    * "<p>B</p>" becomes "B". It returns null when there is no answer list, the index is past its
    * end, or the stored answer is empty. An answer made only of tags, such as "<br/>", comes back
    * as an empty string, which the callers' isEmpty checks treat like no answer.
    */
   private static String getOptionAnswerText(CommonTopic topic, int subTopicIndex) {
      String answer = null;
      if(topic.getOptionAnswer() != null && topic.getOptionAnswer().size() > subTopicIndex) {
         answer = topic.getOptionAnswer().get(subTopicIndex).getAnswer();
         if(!TextUtils.isEmpty(answer)) {
            // Removes opening and closing tags, attributes included, and keeps the text between
            // them.
            answer = answer.replaceAll("</?[^>]+>", "");
         } else {
            answer = null;
         }
      }

      return answer;
   }

   /**
    * Converts a letter answer such as "AC" into option positions [0, 2]. Each character is looked
    * up on its own, so repeats are kept ("AA" gives [0, 0]). Characters that map to -1, such as
    * the comma in "A,C", are dropped. Null is returned for an empty answer or for missing or empty
    * options. The input must already be upper case, because a lowercase letter sorts above 'A' and
    * falls through to the last option.
    */
   private static ArrayList<Integer> parseAnswerIndexes(String answer, List<OptionInfo> options) {
      if(TextUtils.isEmpty(answer)) {
         return null;
      } else if(options != null && (options == null || options.size() > 0)) {
         ArrayList indexes = new ArrayList();

         for(int i = 0; i < answer.length(); ++i) {
            char c = answer.charAt(i);
            int index = findOptionIndex(c, options);
            if(index >= 0) {
               indexes.add(Integer.valueOf(index));
            }
         }

         return indexes;
      } else {
         return null;
      }
   }

   // Maps 'A', 'B', ... to option positions; a letter past the options yields the last position
   private static int findOptionIndex(char optionChar, List<OptionInfo> options) {
      int index = -1;
      if(optionChar >= 65 && options != null && (options == null || options.size() > 0)) {
         index = 0;
         int lastIndex = -1;

         char ch;
         // ch steps through 'A', 'B', ... in lockstep with index.
         for(ch = 65; index < options.size(); ++index) {
            if(optionChar == ch) {
               return index;
            }

            ++ch;
            lastIndex = index;
         }

         // After a full pass without a match this is options.size() - 1.
         return lastIndex;
      } else {
         return index;
      }
   }

   /**
    * Fills one topic for display from the sub topic at its sub-topic index and returns the same
    * object. Options are replaced first with normalized copies, so every later lookup uses the
    * lettered list, which is four blank A-D options when the sub topic had none. The category code
    * selects single-answer, multi-answer or free-text handling. A record applies when its trimmed
    * topic id equals this topic's trimmed id and its 1-based sub-topic sort equals the index plus
    * one. When mergeIndex is not empty, the record's sequence number must also be in mergeIndex. A
    * later matching record overwrites an earlier one.
    */
   private static CommonTopic buildSingleSubTopic(CommonTopic topic, AnswerRecordInfo answerRecordInfo, List<Integer> mergeIndex) {
      String tmpMaterial = "";
      // Material is prefixed only for a topic with exactly one sub topic; the literal string
      // "null" counts as no material.
      if(topic.getSubTopics().size() == 1 && topic.getMaterial() != null && !topic.getMaterial().equals("null")) {
         tmpMaterial = topic.getMaterial() + "<p></p>";
      }

      // Callers set this index before the call, and it must lie within the sub-topic list.
      int subTopicIndex = topic.getSubTopicIndex();
      CommonSubTopic subTopic = topic.getSubTopics().get(subTopicIndex);
      topic.setDesc(tmpMaterial + subTopic.getDesc());
      List options = subTopic.getOptions();
      subTopic.setOptions(normalizeOptions(options));
      // Single-answer category: only the first letter of the reference and user answers counts.
      if(StudyUtils.isZeroType(topic.getSection().getCategoryCode())) {
         String userAnswerStr = null;
         String answerStr = getOptionAnswerText(topic, subTopicIndex);
         if(!CollectionUtils2.isEmpty(topic.getOptionAnswer()) && subTopicIndex < topic.getOptionAnswer().size()) {
            // Writes the tag-stripped answer back into the topic's answer list, so later readers
            // see plain text.
            topic.getOptionAnswer().get(subTopicIndex).setAnswer(answerStr);
         }

         if(!TextUtils.isEmpty(answerStr)) {
            // For example, "b" is upper-cased to 'B' and stored as answer index 1.
            char answerUpperCh = answerStr.toUpperCase(Locale.ENGLISH).charAt(0);
            subTopic.setAnswerIndex(findOptionIndex(answerUpperCh, subTopic.getOptions()));
         }

         if(answerRecordInfo != null && !CollectionUtils2.isEmpty(answerRecordInfo.getAnswerRecordDetails())) {
            for(int i = 0; i < answerRecordInfo.getAnswerRecordDetails().size(); ++i) {
               AnswerRecordDetail userAnswerModel = answerRecordInfo.getAnswerRecordDetails().get(i);
               // Worked match: with subTopicIndex 1, only records with sub-topic sort 2 apply;
               // with mergeIndex [3, 4], a record with sequence number 5 is skipped even when the
               // ids agree.
               if(CollectionUtils2.isEmpty(mergeIndex)?userAnswerModel.getTopic().getId().trim().equals(topic.getTopicId().trim()) && subTopicIndex == userAnswerModel.getTopic().getSubTopicSort() - 1:userAnswerModel.getTopic().getId().trim().equals(topic.getTopicId().trim()) && subTopicIndex == userAnswerModel.getTopic().getSubTopicSort() - 1 && mergeIndex.contains(Integer.valueOf(userAnswerModel.getTopic().getSeqNo()))) {
                  // These are the same fields applyAnswerRecord sets, written inline: the topic
                  // score shared evenly over the sub topics, marks, class statistics, comment,
                  // result type and the submitted flag.
                  subTopic.setScore(topic.getScore() / topic.getSubTopics().size());
                  subTopic.setMarkScore(userAnswerModel.getMarkScore());
                  subTopic.setClazzCorrectRatio(userAnswerModel.getClazzCorrectRatio());
                  subTopic.setClazzAvaMarkScore(userAnswerModel.getClazzAvaMarkScore());
                  subTopic.setIsHandup(userAnswerModel.getIsHandup());
                  subTopic.setCommentInfo(userAnswerModel.getComment());
                  subTopic.setIsHandup(userAnswerModel.getIsHandup());
                  topic.setResultType(userAnswerModel.getResult());
                  topic.setIsSubmit(true);
                  String userAnswerText = userAnswerModel.getAnswer();
                  if(!TextUtils.isEmpty(userAnswerText)) {
                     // The record answer is a JSON object decoded with Gson; a malformed one
                     // throws out of this method and makes buildQuestion return null.
                     VacationHomeworkSavaOneAnswerModel userAnswerModel2 = parseAnswerModel(userAnswerText);
                     subTopic.setUserAnswerModel(userAnswerModel2);
                     // The model's text holds the letters the student picked; only its first
                     // character is used below.
                     userAnswerStr = userAnswerModel2.getText();
                     if(!TextUtils.isEmpty(userAnswerStr)) {
                        char userAnswerUpperCh = userAnswerStr.toUpperCase(Locale.ENGLISH).charAt(0);
                        subTopic.setUserAnswerIndex(findOptionIndex(userAnswerUpperCh, subTopic.getOptions()));
                     }
                  }
               }
            }
         }
      } else if(StudyUtils.isChoiceType(topic.getSection().getCategoryCode())) {
         String userAnswerStr = null;
         String answerStr1 = getOptionAnswerText(topic, subTopicIndex);
         if(!CollectionUtils2.isEmpty(topic.getOptionAnswer()) && subTopicIndex < topic.getOptionAnswer().size()) {
            topic.getOptionAnswer().get(subTopicIndex).setAnswer(answerStr1);
         }

         if(!TextUtils.isEmpty(answerStr1)) {
            // For example, "ad" becomes "AD" and then [0, 3] with four options.
            subTopic.setAnswerIndexArray(parseAnswerIndexes(answerStr1.toUpperCase(Locale.ENGLISH), subTopic.getOptions()));
         }

         if(answerRecordInfo != null && !CollectionUtils2.isEmpty(answerRecordInfo.getAnswerRecordDetails())) {
            for(int i = 0; i < answerRecordInfo.getAnswerRecordDetails().size(); ++i) {
               AnswerRecordDetail record = answerRecordInfo.getAnswerRecordDetails().get(i);
               if(CollectionUtils2.isEmpty(mergeIndex)?record.getTopic().getId().trim().equals(topic.getTopicId().trim()) && subTopicIndex == record.getTopic().getSubTopicSort() - 1:record.getTopic().getId().trim().equals(topic.getTopicId().trim()) && subTopicIndex == record.getTopic().getSubTopicSort() - 1 && mergeIndex.contains(Integer.valueOf(record.getTopic().getSeqNo()))) {
                  applyAnswerRecord(topic, subTopic, record);
                  String recordAnswerStr = record.getAnswer();
                  if(!TextUtils.isEmpty(recordAnswerStr)) {
                     VacationHomeworkSavaOneAnswerModel answerModel = parseAnswerModel(recordAnswerStr);
                     subTopic.setUserAnswerModel(answerModel);
                     userAnswerStr = answerModel.getText();
                     if(!TextUtils.isEmpty(userAnswerStr)) {
                        ArrayList userAnswerIndexes = parseAnswerIndexes(userAnswerStr.toUpperCase(Locale.ENGLISH), subTopic.getOptions());
                        if(userAnswerIndexes != null) {
                           subTopic.setUserAnswerIndexArray(userAnswerIndexes);
                        }
                     }
                  }
               }
            }
         }
      } else {
         // Free-text category: options are written into the description as lines instead of being
         // selectable.
         StringBuilder descBuilder = new StringBuilder();
         // The original list is tested, not the normalized one, so the default A-D options are
         // never printed for a sub topic that had none.
         if(!CollectionUtils2.isEmpty(options)) {
            descBuilder.append("<p></p>");

            OptionInfo option;
            // For example, options A "x" and B "y" give "<p></p>A. x<p></p>B. y<p></p>"; an option
            // whose description is null or "null" prints only its id.
            for(Iterator iterator = options.iterator(); iterator.hasNext(); descBuilder.append("<p></p>")) {
               option = (OptionInfo)iterator.next();
               descBuilder.append(option.getId()).append(". ");
               descBuilder.append(option.getDesc()!=null && !option.getDesc().equals("null")?option.getDesc():"");
            }
         }

         // Replaces the description set earlier, this time with the option lines appended.
         topic.setDesc(tmpMaterial + subTopic.getDesc() + descBuilder.toString());
         if(answerRecordInfo != null && !CollectionUtils2.isEmpty(answerRecordInfo.getAnswerRecordDetails())) {
            for(int i = 0; i < answerRecordInfo.getAnswerRecordDetails().size(); ++i) {
               AnswerRecordDetail answerString = answerRecordInfo.getAnswerRecordDetails().get(i);
               if(CollectionUtils2.isEmpty(mergeIndex)?answerString.getTopic().getId().trim().equals(topic.getTopicId().trim()) && subTopicIndex == answerString.getTopic().getSubTopicSort() - 1:answerString.getTopic().getId().trim().equals(topic.getTopicId().trim()) && subTopicIndex == answerString.getTopic().getSubTopicSort() - 1 && mergeIndex.contains(Integer.valueOf(answerString.getTopic().getSeqNo()))) {
                  applyAnswerRecord(topic, subTopic, answerString);
                  String answerString1 = answerString.getAnswer();
                  if(!TextUtils.isEmpty(answerString1)) {
                     VacationHomeworkSavaOneAnswerModel userAnswerModel1 = parseAnswerModel(answerString1);
                     subTopic.setUserAnswerModel(userAnswerModel1);
                     String userAnswerStr1 = userAnswerModel1.getText();
                     if(!TextUtils.isEmpty(userAnswerStr1)) {
                        // Free-text answers stay as text, and no option index is computed.
                        subTopic.setUserTextAnswer(userAnswerStr1);
                     }
                  }
               }
            }
         }
      }

      return topic;
   }

   /**
    * Builds one topic that shows all of its sub topics together. Each sub topic's options are
    * normalized. The two choice categories flag the topic as several-in-one and fill per-sub-topic
    * answers, while the free-text category gathers every sub topic's description and options into
    * a single HTML description. Records match on topic id only, plus sequence number when
    * mergeIndex is not empty, but not on sub-topic sort. A matching record's text holds the
    * answers of all sub topics separated by ';'.
    */
   private static CommonTopic buildMultiSubTopics(CommonTopic topic, AnswerRecordInfo answerRecordInfo, List<Integer> mergeIndex) {
      // Unlike the single builder, material is used whatever the sub-topic count, and it has no
      // trailing "<p></p>".
      String tmpMaterial = topic.getMaterial() != null && !topic.getMaterial().equals("null")?topic.getMaterial():"";
      StringBuilder tmpTopicDesc = new StringBuilder(tmpMaterial);

      for(int j = 0; j < topic.getSubTopics().size(); ++j) {
         CommonSubTopic subTopic = topic.getSubTopics().get(j);
         List options = subTopic.getOptions();
         subTopic.setOptions(normalizeOptions(options));
         // Single-answer category: each sub topic takes its own piece of the record text.
         if(StudyUtils.isZeroType(topic.getSection().getCategoryCode())) {
            topic.setIsMulityTopicInOne(true);
            String answerStr = getOptionAnswerText(topic, j);
            if(!CollectionUtils2.isEmpty(topic.getOptionAnswer()) && j < topic.getOptionAnswer().size()) {
               topic.getOptionAnswer().get(j).setAnswer(answerStr);
            }

            if(!TextUtils.isEmpty(answerStr)) {
               char answerUpperCh = answerStr.toUpperCase(Locale.ENGLISH).charAt(0);
               subTopic.setAnswerIndex(findOptionIndex(answerUpperCh, subTopic.getOptions()));
            }

            if(answerRecordInfo != null && !CollectionUtils2.isEmpty(answerRecordInfo.getAnswerRecordDetails())) {
               for(int k = 0; k < answerRecordInfo.getAnswerRecordDetails().size(); ++k) {
                  AnswerRecordDetail record = answerRecordInfo.getAnswerRecordDetails().get(k);
                  // Every matching record is applied to every sub topic, so the last matching
                  // record decides score, marks and result.
                  if(CollectionUtils2.isEmpty(mergeIndex)?record.getTopic().getId().trim().equals(topic.getTopicId().trim()):record.getTopic().getId().trim().equals(topic.getTopicId().trim()) && mergeIndex.contains(Integer.valueOf(record.getTopic().getSeqNo()))) {
                     applyAnswerRecord(topic, subTopic, record);
                     String recordAnswer = record.getAnswer();
                     if(!TextUtils.isEmpty(recordAnswer)) {
                        VacationHomeworkSavaOneAnswerModel answerModel = parseAnswerModel(recordAnswer);
                        String text = answerModel.getText();
                        if(!TextUtils.isEmpty(text)) {
                           // One answer per sub topic, separated by ';'
                           String[] userAnswerTextArr = text.split(";");
                           // A fresh model is built from the decoded one for each sub topic, and
                           // its text is then narrowed to that sub topic's piece.
                           VacationHomeworkSavaOneAnswerModel tmpUserAnswerModel = new VacationHomeworkSavaOneAnswerModel(answerModel);
                           // For example, "A;C;B" gives "C" for j = 1. String.split drops trailing
                           // empty pieces, so "A;;" yields one piece and sub topics 1 and 2 get no
                           // user model. An inner empty piece, as in "A;;B", still stores the
                           // model but sets no index.
                           if(j <= userAnswerTextArr.length - 1) {
                              tmpUserAnswerModel.setText(userAnswerTextArr[j]);
                              if(!TextUtils.isEmpty(userAnswerTextArr[j])) {
                                 char userAnswerUpperCh = userAnswerTextArr[j].toUpperCase(Locale.ENGLISH).charAt(0);
                                 subTopic.setUserAnswerIndex(findOptionIndex(userAnswerUpperCh, subTopic.getOptions()));
                              }
                              subTopic.setUserAnswerModel(tmpUserAnswerModel);
                           }
                        }
                     }
                  }
               }
            }
         } else if(StudyUtils.isChoiceType(topic.getSection().getCategoryCode())) {
            topic.setIsMulityTopicInOne(true);
            String answerStr = getOptionAnswerText(topic, j);
            String answerUpperCh2;
            if(!CollectionUtils2.isEmpty(topic.getOptionAnswer()) && j < topic.getOptionAnswer().size()) {
               topic.getOptionAnswer().get(j).setAnswer(answerStr);
            }

            if(!TextUtils.isEmpty(answerStr)) {
               subTopic.setAnswerIndexArray(parseAnswerIndexes(answerStr.toUpperCase(Locale.ENGLISH), subTopic.getOptions()));
            }

            if(answerRecordInfo != null && !CollectionUtils2.isEmpty(answerRecordInfo.getAnswerRecordDetails())) {
               for(int l = 0; l < answerRecordInfo.getAnswerRecordDetails().size(); ++l) {
                  AnswerRecordDetail userAnswerModel = answerRecordInfo.getAnswerRecordDetails().get(l);
                  if(CollectionUtils2.isEmpty(mergeIndex)?userAnswerModel.getTopic().getId().trim().equals(topic.getTopicId().trim()):userAnswerModel.getTopic().getId().trim().equals(topic.getTopicId().trim()) && mergeIndex.contains(Integer.valueOf(userAnswerModel.getTopic().getSeqNo()))) {
                     applyAnswerRecord(topic, subTopic, userAnswerModel);
                     String userAnswerStr1 = userAnswerModel.getAnswer();
                     if(!TextUtils.isEmpty(userAnswerStr1)) {
                        VacationHomeworkSavaOneAnswerModel userAnswerModel2 = parseAnswerModel(userAnswerStr1);
                        String text = userAnswerModel2.getText();
                        if(!TextUtils.isEmpty(text)) {
                           String[] userAnswerTextArr = text.split(";");
                           VacationHomeworkSavaOneAnswerModel tmpUserAnswerModel = new VacationHomeworkSavaOneAnswerModel(userAnswerModel2);
                           if(j <= userAnswerTextArr.length - 1) {
                              tmpUserAnswerModel.setText(userAnswerTextArr[j]);
                              answerUpperCh2 = userAnswerTextArr[j].toUpperCase(Locale.ENGLISH);
                              ArrayList allOptionAnswer2 = parseAnswerIndexes(answerUpperCh2, subTopic.getOptions());
                              // An empty piece yields null here, which leaves the user index array
                              // unset while the model is still stored.
                              if(allOptionAnswer2 != null) {
                                 subTopic.setUserAnswerIndexArray(allOptionAnswer2);
                              }

                              subTopic.setUserAnswerModel(tmpUserAnswerModel);
                           }
                        }
                     }
                  }
               }
            }
         } else {
            // Free-text category: the sub topic's description, then its lettered options, are
            // appended to the shared description.
            if(!TextUtils.isEmpty(subTopic.getDesc())) {
               tmpTopicDesc.append(subTopic.getDesc()).append("<p></p>");
            }

            // The unnormalized list is tested, so sub topics without options add no option lines.
            if(!CollectionUtils2.isEmpty(options)) {
               Iterator userAnswerStr2 = options.iterator();

               while(userAnswerStr2.hasNext()) {
                  OptionInfo option = (OptionInfo)userAnswerStr2.next();
                  tmpTopicDesc.append(option.getId()).append(". ");
                  tmpTopicDesc.append(option.getDesc()!=null && !option.getDesc().equals("null")?option.getDesc():"");
                  tmpTopicDesc.append("<p></p>");
               }
            }

            // A blank paragraph closes each sub topic's block.
            tmpTopicDesc.append("<p></p>");
            // Only the sub topic at the topic's sub-topic index, which is 0 when reached through
            // addCombinedSubTopics, receives the reference answer HTML and the record data.
            if(topic.getSubTopicIndex() == j) {
               subTopic.setAnswer(topic.getAnswerHtml() + "<p></p>");
               if(answerRecordInfo != null && !CollectionUtils2.isEmpty(answerRecordInfo.getAnswerRecordDetails())) {
                  for(int userAnswerText1 = 0; userAnswerText1 < answerRecordInfo.getAnswerRecordDetails().size(); ++userAnswerText1) {
                     AnswerRecordDetail tmpMarkScore = answerRecordInfo.getAnswerRecordDetails().get(userAnswerText1);
                     if(CollectionUtils2.isEmpty(mergeIndex)?tmpMarkScore.getTopic().getId().trim().equals(topic.getTopicId().trim()):tmpMarkScore.getTopic().getId().trim().equals(topic.getTopicId().trim()) && mergeIndex.contains(Integer.valueOf(tmpMarkScore.getTopic().getSeqNo()))) {
                        // Here the sub topic gets the whole topic score rather than a share of it.
                        subTopic.setScore(topic.getScore());
                        subTopic.setMarkScore(tmpMarkScore.getMarkScore());
                        subTopic.setClazzCorrectRatio(tmpMarkScore.getClazzCorrectRatio());
                        subTopic.setClazzAvaMarkScore(tmpMarkScore.getClazzAvaMarkScore());
                        subTopic.setIsHandup(tmpMarkScore.getIsHandup());
                        subTopic.setCommentInfo(tmpMarkScore.getComment());
                        subTopic.setIsHandup(tmpMarkScore.getIsHandup());
                        topic.setResultType(tmpMarkScore.getResult());
                        topic.setIsSubmit(true);
                        String answerString2 = tmpMarkScore.getAnswer();
                        if(!TextUtils.isEmpty(answerString2)) {
                           VacationHomeworkSavaOneAnswerModel userAnswerModel6 = parseAnswerModel(answerString2);
                           subTopic.setUserAnswerModel(userAnswerModel6);
                           String userAnswerStr3 = userAnswerModel6.getText();
                           if(!TextUtils.isEmpty(userAnswerStr3)) {
                              subTopic.setUserTextAnswer(userAnswerStr3);
                           }
                        }
                     }
                  }
               }
            }
         }

         // Rewritten on every pass; after the last sub topic it holds the full accumulated text.
         // For the two choice categories nothing is appended, so the description ends up as just
         // the material.
         topic.setDesc(tmpTopicDesc.toString());
      }

      return topic;
   }

   /**
    * Copies one answer record onto a sub topic and marks the whole topic submitted. The score is
    * shared evenly, so a topic worth 12 with 3 sub topics gives each one 4. The result type
    * belongs to the topic, so the last record applied decides it.
    */
   private static void applyAnswerRecord(CommonTopic topic, CommonSubTopic subTopic, AnswerRecordDetail answerRecord) {
      subTopic.setScore(topic.getScore() / topic.getSubTopics().size());
      subTopic.setMarkScore(answerRecord.getMarkScore());
      subTopic.setClazzCorrectRatio(answerRecord.getClazzCorrectRatio());
      subTopic.setClazzAvaMarkScore(answerRecord.getClazzAvaMarkScore());
      subTopic.setIsHandup(answerRecord.getIsHandup());
      subTopic.setCommentInfo(answerRecord.getComment());
      subTopic.setIsHandup(answerRecord.getIsHandup());
      topic.setResultType(answerRecord.getResult());
      topic.setIsSubmit(true);
   }

   /**
    * Decodes a user-answer JSON string with a fresh Gson instance. Gson's parse errors are not
    * caught here, so callers receive them.
    */
   private static VacationHomeworkSavaOneAnswerModel parseAnswerModel(String answerString1) {
      Gson gson = new Gson();
      return gson.fromJson(answerString1, VacationHomeworkSavaOneAnswerModel.class);
   }

   // Copies the options, lettering those without an id; without options, four blank ones A-D are made
   private static ArrayList<OptionInfo> normalizeOptions(List<OptionInfo> options) {
      ArrayList newOptions;
      char ch1;
      if(options != null && options.size() != 0) {
         newOptions = new ArrayList();
         ch1 = 65;

         for(int option = 0; option < options.size(); ++option) {
            OptionInfo newOption = options.get(option);
            OptionInfo option1 = new OptionInfo();
            String desc = newOption.getDesc();
            option1.setDesc(desc);
            if(TextUtils.isEmpty(newOption.getId())) {
               String id = String.valueOf(ch1);
               option1.setId(id);
               ++ch1;
            } else {
               option1.setId(newOption.getId());
            }

            option1.setIndex(option);
            newOptions.add(option1);
         }
      } else {
         newOptions = new ArrayList();
         ch1 = 65;

         for(int i = 0; i < 4; ++i) {
            OptionInfo option2 = new OptionInfo();
            String id1 = String.valueOf(ch1);
            option2.setId(id1);
            ++ch1;
            option2.setIndex(i);
            newOptions.add(option2);
         }
      }

      return newOptions;
   }

   /**
    * Decodes the "answerRecords" member into AnswerRecordInfo; null when the key is absent or
    * decoding fails.
    */
   private static AnswerRecordInfo parseAnswerRecords(JSONObject object) {
      if(object.has("answerRecords")) {
         try {
            Gson gson = new Gson();
            AnswerRecordInfo recordInfo = gson.fromJson(object.getString("answerRecords"), AnswerRecordInfo.class);
            return recordInfo;
         } catch (Exception ex) {
            // The join point carries no this or target, only the caught exception as its argument.
            // The exception aspect receives it before the logger aspect; then the trace is printed
            // and execution falls through to the null return.
            JoinPoint exception = Factory.makeJP(exceptionPointAnswerRecords, (Object)null, (Object)null, ex);
            ExceptionAspectJ.aspectOf().handleException(exception);
            LoggerAspectJ.aspectOf().logException(exception);
            ex.printStackTrace();
         }
      }

      return null;
   }

   /**
    * Works like parseAnswerRecords but reads "answerRecordDetail"; parseQuestionWithDetail uses
    * it.
    */
   private static AnswerRecordInfo parseAnswerRecordDetail(JSONObject object) {
      if(object.has("answerRecordDetail")) {
         try {
            Gson gson = new Gson();
            AnswerRecordInfo recordInfo = gson.fromJson(object.getString("answerRecordDetail"), AnswerRecordInfo.class);
            return recordInfo;
         } catch (Exception ex) {
            JoinPoint exception = Factory.makeJP(exceptionPointAnswerRecordDetail, (Object)null, (Object)null, ex);
            ExceptionAspectJ.aspectOf().handleException(exception);
            LoggerAspectJ.aspectOf().logException(exception);
            ex.printStackTrace();
         }
      }

      return null;
   }

   /**
    * Reads the config map, keyed by string, from "appHwCustomTag". Unlike the other readers it
    * parses the raw response itself, so invalid response JSON, a missing key or an undecodable map
    * all give null.
    */
   public static HashMap<String, CommonHomeworkConfig> parseHomeworkConfigs(String httpResponse) {
      try {
         JSONObject object = new JSONObject(httpResponse);
         Gson gson = new Gson();
         if(object.has("appHwCustomTag")) {
            // The anonymous TypeToken subclass keeps the generic map type at runtime, so Gson
            // builds CommonHomeworkConfig values.
            HashMap configs = (HashMap)gson.fromJson(object.getString("appHwCustomTag"), (new TypeToken<HashMap<String, CommonHomeworkConfig>>() {
            }).getType());
            return configs;
         }
      } catch (Exception ex) {
         JoinPoint exception = Factory.makeJP(exceptionPointHomeworkConfigs, (Object)null, (Object)null, ex);
         ExceptionAspectJ.aspectOf().handleException(exception);
         LoggerAspectJ.aspectOf().logException(exception);
         ex.printStackTrace();
      }

      return null;
   }

   /**
    * Fills a question shell with topics built from the packages and returns that same shell, or
    * null if anything throws. The three topic lists are replaced first, so building twice onto one
    * shell does not duplicate topics. Each package entry that has a topic detail gets package and
    * entry fields copied onto it and is then added whole or split per sub topic.
    */
   public static CommonTopicPackageQuestion buildQuestion(CommonTopicPackageQuestion questionWithoutDetail, AnswerRecordInfo answerRecordInfo, ArrayList<CommonTopicPackage> topicPackages, HashMap<String, CommonHomeworkConfig> configs) {
      try {
         questionWithoutDetail.setTopicList(new ArrayList());
         questionWithoutDetail.setTopicSourceList(new ArrayList());
         questionWithoutDetail.setTopicRetestList(new ArrayList());
         questionWithoutDetail.setAnswerRecordInfo(answerRecordInfo);
         // A null config map keeps whatever config the shell already had.
         if(configs != null) {
            questionWithoutDetail.setConfig(configs);
         }

         if(!CollectionUtils2.isEmpty(topicPackages)) {
            questionWithoutDetail.setTopicPackagesList(topicPackages);

            for(int i = 0; i < topicPackages.size(); ++i) {
               CommonTopicPackage tmpTopicSourceId = topicPackages.get(i);
               if(!CollectionUtils2.isEmpty(tmpTopicSourceId.getAppUnifyTopicDetailDTOs())) {
                  // Id of the latest source topic, handed on to the topics derived from it
                  String tmpTopicSourceid_tmp = "";

                  // The source id declared above resets for every package, so links never cross
                  // package boundaries.
                  for(int j = 0; j < tmpTopicSourceId.getAppUnifyTopicDetailDTOs().size(); ++j) {
                     CommonTopicPackage.AppUnifyTopicDetailDTOsBean appDTOsBean = topicPackages.get(i).getAppUnifyTopicDetailDTOs().get(j);
                     CommonTopic topic = appDTOsBean.getAppUnifyTopicDetail();
                     if(topic != null) {
                        topic.setCanPractise(topicPackages.get(i).isCanPractise());
                        topic.setAnchorPoint(appDTOsBean.getAnchorPoint());
                        topic.setTopicSubTitle(appDTOsBean.getTopicSubTitle());
                        topic.setPractiseCount(appDTOsBean.getPractiseCount());
                        topic.setCorrectRatio(appDTOsBean.getCorrectRatio());
                        topic.setPaperId(appDTOsBean.getPaperId());
                        topic.setRecommendId(appDTOsBean.getRecommendId());
                        topic.setMicroVideos(appDTOsBean.getMicroVideos());
                        // Every topic from a "reTest" package is flagged, which later sends it to
                        // the retest list unless its source is "1".
                        if("reTest".equals(topicPackages.get(i).getType())) {
                           topic.setIsRetest(true);
                        }

                        topic.setAdapteTopicPackageId(topicPackages.get(i).getId());
                        // A topic with source "1" becomes the current source. Any other non-empty
                        // source links to the latest "1" topic seen earlier in this package, or to
                        // "" if none came first. An empty source changes neither.
                        if(!TextUtils.isEmpty(topic.getTopicSource())) {
                           if("1".equals(topic.getTopicSource())) {
                              tmpTopicSourceid_tmp = topic.getTopicId();
                           } else {
                              topic.setSourceTopicId(tmpTopicSourceid_tmp);
                           }
                        }

                        // When "subtopic_in_one" is off, an entry with at most one sequence number
                        // whose topic does not have exactly one sub topic stays combined;
                        // otherwise it is cloned. For example, 3 sub topics with sequence list [5]
                        // stay one topic, while the same topic with [5, 6] becomes 3 topics. A
                        // null sub-topic list takes the combined path, which then adds nothing.
                        if(!CommonConfigHelper.getConfig(configs, "subtopic_in_one")) {
                           if((appDTOsBean.getSeqtNoOfTopicPack() == null || appDTOsBean.getSeqtNoOfTopicPack().size() <= 1) && (topic.getSubTopics() == null || topic.getSubTopics().size() != 1)) {
                              addCombinedSubTopics(appDTOsBean, questionWithoutDetail, answerRecordInfo);
                           } else {
                              addCloneSubTopics(appDTOsBean, questionWithoutDetail, answerRecordInfo);
                           }
                        } else {
                           addCombinedSubTopics(appDTOsBean, questionWithoutDetail, answerRecordInfo);
                        }
                     }
                  }
               }
            }
         }

         return questionWithoutDetail;
      } catch (Exception ex) {
         // Any failure, including a malformed user answer inside the builders, discards the partly
         // built question and the caller gets null.
         JoinPoint exception = Factory.makeJP(exceptionPointMergePackages, (Object)null, (Object)null, ex);
         ExceptionAspectJ.aspectOf().handleException(exception);
         LoggerAspectJ.aspectOf().logException(exception);
         ex.printStackTrace();
         return null;
      }
   }

   /**
    * Adds one topic per sub topic. A single sub topic is built on the original object. With more,
    * each gets a clone marked multi-topic and pointed at its own sub topic, so n sub topics add n
    * entries in order. Nothing is added when the section or the sub-topic list is null, or when
    * the list is empty. The entry's sequence numbers limit which answer records apply.
    */
   private static void addCloneSubTopics(CommonTopicPackage.AppUnifyTopicDetailDTOsBean appDTOsBean, CommonTopicPackageQuestion questionWithoutDetail, AnswerRecordInfo answerRecordInfo) {
      CommonTopic topic = appDTOsBean.getAppUnifyTopicDetail();
      if(topic.getSection() != null && topic.getSubTopics() != null) {
         List subTopics = topic.getSubTopics();
         int size = subTopics.size();
         if(size == 1) {
            topic.setSubTopicIndex(0);
            CommonTopic subTopicClonePos = buildSingleSubTopic(topic, answerRecordInfo, appDTOsBean.getSeqtNoOfTopicPack());
            addTopicToQuestion(questionWithoutDetail, subTopicClonePos);
         } else {
            // One cloned topic per sub topic
            for(int j = 0; j < subTopics.size(); ++j) {
               CommonTopic topic1 = topic.getCloneCommonTopic();
               topic1.setIsMulityTopic(true);
               topic1.setSubTopicIndex(j);
               CommonTopic tmpTopic = buildSingleSubTopic(topic1, answerRecordInfo, appDTOsBean.getSeqtNoOfTopicPack());
               addTopicToQuestion(questionWithoutDetail, tmpTopic);
            }
         }
      }

   }

   /**
    * Adds exactly one topic for an entry that has a section and at least one sub topic. It uses
    * the single builder for one sub topic and the multi builder otherwise, both starting at index
    * 0. Entries that fail the check add nothing.
    */
   private static void addCombinedSubTopics(CommonTopicPackage.AppUnifyTopicDetailDTOsBean appDTOsBean, CommonTopicPackageQuestion questionWithoutDetail, AnswerRecordInfo answerRecordInfo) {
      CommonTopic topic = appDTOsBean.getAppUnifyTopicDetail();
      if(topic.getSection() != null && topic.getSubTopics() != null && (topic.getSubTopics() == null || topic.getSubTopics().size() != 0)) {
         List subTopics = topic.getSubTopics();
         topic.setSubTopicIndex(0);
         if(subTopics.size() == 1) {
            topic = buildSingleSubTopic(topic, answerRecordInfo, appDTOsBean.getSeqtNoOfTopicPack());
         } else {
            topic = buildMultiSubTopics(topic, answerRecordInfo, appDTOsBean.getSeqtNoOfTopicPack());
         }

         addTopicToQuestion(questionWithoutDetail, topic);
      }

   }

   /**
    * Entry point that takes answers from "answerRecords". Missing optional fields default to 0 or
    * "" through optInt and optString, and isRecommend is set only when present. A value getBoolean
    * cannot read throws, and the method returns null. Packages or records that fail to decode
    * arrive as null, and the question then comes back without topics or without answers.
    */
   public static CommonTopicPackageQuestion parseTopicPackageQuestion(String httpResponse, HashMap<String, CommonHomeworkConfig> configs) {
      try {
         JSONObject object = new JSONObject(httpResponse);
         CommonTopicPackageQuestion questionWithoutDetail = new CommonTopicPackageQuestion();
         ArrayList topicPackages = parseTopicPackages(object);
         AnswerRecordInfo answerRecordInfo = parseAnswerRecords(object);
         String homeworkTitle = parseHomeworkTitle(object);
         questionWithoutDetail.setHomeworkTitle(homeworkTitle);
         HomeworkInfo homework = parseHomework(object);
         questionWithoutDetail.setHomeworkInfo(homework);
         String nowTime = parseNowTime(object);
         questionWithoutDetail.setServerTime(nowTime);
         int starLevel = object.optInt("starLevel");
         questionWithoutDetail.setmStarLevel(starLevel);
         String answerText = object.optString("answerText");
         questionWithoutDetail.setmAnswerText(answerText);
         String sectionName = object.optString("sectionName");
         questionWithoutDetail.setmSectionName(sectionName);
         int sectionTotalBlind = object.optInt("sectionTotalBlind");
         questionWithoutDetail.setmSectionTotalBlind(sectionTotalBlind);
         if(object.has("isRecommend")) {
            boolean question = object.getBoolean("isRecommend");
            questionWithoutDetail.setIsRecommend(question);
         }

         // Config flags read during building come from the map passed in here, not from this
         // response.
         CommonTopicPackageQuestion question1 = buildQuestion(questionWithoutDetail, answerRecordInfo, topicPackages, configs);
         return question1;
      } catch (Exception ex) {
         JoinPoint exception = Factory.makeJP(exceptionPointParseQuestion, (Object)null, (Object)null, ex);
         ExceptionAspectJ.aspectOf().handleException(exception);
         LoggerAspectJ.aspectOf().logException(exception);
         ex.printStackTrace();
         return null;
      }
   }

   /**
    * Decodes the "topicPackages" array into CommonTopicPackage objects; null when absent or
    * undecodable.
    */
   private static ArrayList<CommonTopicPackage> parseTopicPackages(JSONObject object) {
      if(object.has("topicPackages")) {
         try {
            Gson gson = new Gson();
            ArrayList topicPackages = (ArrayList)gson.fromJson(object.getString("topicPackages"), (new TypeToken<List<CommonTopicPackage>>() {
            }).getType());
            return topicPackages;
         } catch (Exception ex) {
            JoinPoint exception = Factory.makeJP(exceptionPointTopicPackages, (Object)null, (Object)null, ex);
            ExceptionAspectJ.aspectOf().handleException(exception);
            LoggerAspectJ.aspectOf().logException(exception);
            ex.printStackTrace();
         }
      }

      return null;
   }

   /**
    * Public counterpart for "nextTopicPackages"; it takes an already parsed JSONObject, so parsing
    * the response is left to the caller.
    */
   public static ArrayList<CommonTopicPackage> parseNextTopicPackages(JSONObject object) {
      if(object.has("nextTopicPackages")) {
         try {
            Gson gson = new Gson();
            ArrayList nextTopicPackages = (ArrayList)gson.fromJson(object.getString("nextTopicPackages"), (new TypeToken<List<CommonTopicPackage>>() {
            }).getType());
            return nextTopicPackages;
         } catch (Exception ex) {
            JoinPoint exception = Factory.makeJP(exceptionPointNextTopicPackages, (Object)null, (Object)null, ex);
            ExceptionAspectJ.aspectOf().handleException(exception);
            LoggerAspectJ.aspectOf().logException(exception);
            ex.printStackTrace();
         }
      }

      return null;
   }

   /**
    * Decodes "homework" into HomeworkInfo; null when absent or undecodable.
    */
   private static HomeworkInfo parseHomework(JSONObject object) {
      if(object.has("homework")) {
         try {
            Gson gson = new Gson();
            HomeworkInfo homework = gson.fromJson(object.getString("homework"), HomeworkInfo.class);
            return homework;
         } catch (Exception ex) {
            JoinPoint exception = Factory.makeJP(exceptionPointHomework, (Object)null, (Object)null, ex);
            ExceptionAspectJ.aspectOf().handleException(exception);
            LoggerAspectJ.aspectOf().logException(exception);
            ex.printStackTrace();
         }
      }

      return null;
   }

   /**
    * Returns the server time member as a string without interpreting it; null when absent.
    */
   private static String parseNowTime(JSONObject object) {
      if(object.has("nowTime")) {
         try {
            String nowTime = object.getString("nowTime");
            return nowTime;
         } catch (Exception ex) {
            JoinPoint exception = Factory.makeJP(exceptionPointNowTime, (Object)null, (Object)null, ex);
            ExceptionAspectJ.aspectOf().handleException(exception);
            LoggerAspectJ.aspectOf().logException(exception);
            ex.printStackTrace();
         }
      }

      return null;
   }

   /**
    * Returns the title member as a string; null when absent.
    */
   private static String parseHomeworkTitle(JSONObject object) {
      if(object.has("homeworkTitle")) {
         try {
            String homeworkTitle = object.getString("homeworkTitle");
            return homeworkTitle;
         } catch (Exception ex) {
            JoinPoint exception = Factory.makeJP(exceptionPointHomeworkTitle, (Object)null, (Object)null, ex);
            ExceptionAspectJ.aspectOf().handleException(exception);
            LoggerAspectJ.aspectOf().logException(exception);
            ex.printStackTrace();
         }
      }

      return null;
   }

   /**
    * Follows the same flow as parseTopicPackageQuestion, except that answers come from
    * "answerRecordDetail" and failures report through their own join point.
    */
   public static CommonTopicPackageQuestion parseQuestionWithDetail(String httpResponse, HashMap<String, CommonHomeworkConfig> configs) {
      try {
         JSONObject object = new JSONObject(httpResponse);
         CommonTopicPackageQuestion questionWithDetail = new CommonTopicPackageQuestion();
         ArrayList topicPackages = parseTopicPackages(object);
         AnswerRecordInfo answerRecordInfo = parseAnswerRecordDetail(object);
         String homeworkTitle = parseHomeworkTitle(object);
         questionWithDetail.setHomeworkTitle(homeworkTitle);
         HomeworkInfo homework = parseHomework(object);
         questionWithDetail.setHomeworkInfo(homework);
         String nowTime = parseNowTime(object);
         questionWithDetail.setServerTime(nowTime);
         int starLevel = object.optInt("starLevel");
         questionWithDetail.setmStarLevel(starLevel);
         String answerText = object.optString("answerText");
         questionWithDetail.setmAnswerText(answerText);
         String sectionName = object.optString("sectionName");
         questionWithDetail.setmSectionName(sectionName);
         int sectionTotalBlind = object.optInt("sectionTotalBlind");
         questionWithDetail.setmSectionTotalBlind(sectionTotalBlind);
         if(object.has("isRecommend")) {
            boolean fullQuestion = object.getBoolean("isRecommend");
            questionWithDetail.setIsRecommend(fullQuestion);
         }

         CommonTopicPackageQuestion fullQuestion1 = buildQuestion(questionWithDetail, answerRecordInfo, topicPackages, configs);
         return fullQuestion1;
      } catch (Exception ex) {
         JoinPoint exception = Factory.makeJP(exceptionPointQuestionWithDetail, (Object)null, (Object)null, ex);
         ExceptionAspectJ.aspectOf().handleException(exception);
         LoggerAspectJ.aspectOf().logException(exception);
         ex.printStackTrace();
         return null;
      }
   }

   static {
      // Runs at class load, before any method can reach a catch block, so every join-point field
      // is set when a handler builds its join point.
      initExceptionPoints();
   }
}
