/*
 * Turns a homework JSON reply into per-subject brushing models in two steps.
 * parseTopicPackageQuestions groups the topic packages by subject into HomeTopicPackageQuestion
 * objects, each copying the reply's shared top-level fields. buildBrushingModels then turns each
 * group back into JSON and hands it, with the homework configs, to TopicJsonParser. It stores the
 * parsed question together with the subject's code and name. Both methods use LinkedHashMap, so
 * subjects keep the order in which they first appear.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.homeView.brush;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.study.common.study.common.TopicJsonParser;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackage;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BrushingModelUtils {

    /**
     * @param questionLinkedHashMap  分科问题，json
     * @param commonHomeworkConfigs  题目配置
     */
    public  static LinkedHashMap<SubjectBean, BrushingModel> buildBrushingModels(LinkedHashMap<SubjectBean, HomeTopicPackageQuestion> questionLinkedHashMap,
                                                                                 HashMap<String, CommonHomeworkConfig> commonHomeworkConfigs) {

        LinkedHashMap<SubjectBean, BrushingModel> brushingModels = new LinkedHashMap<>();

        // Goes through the input in its insertion order, so the result keeps the same subject
        // order. A subject whose value is null is left out of the result.
        for (SubjectBean subjectBean : questionLinkedHashMap.keySet()) {
            HomeTopicPackageQuestion question = questionLinkedHashMap.get(subjectBean);

            if (question == null) {
                continue;
            }

            BrushingModel brushingModel = new BrushingModel();

            CommonTopicPackageQuestion commonTopicPackageQuestion;
            // The group is serialised back to JSON because the parser works on JSON text.
            String json = new Gson().toJson(question);
            commonTopicPackageQuestion = TopicJsonParser.parseQuestionWithDetail(json, commonHomeworkConfigs);
            brushingModel.setmCommonTopicPackageQuestion(commonTopicPackageQuestion);

            // Code and name come from the first package. If the list is empty or that package has
            // no subject, both stay null.
            if (!CollectionUtils2.isEmpty(question.getTopicPackages()) && question.getTopicPackages().get(0).getSubject() != null) {
                brushingModel.setmSubjectCode(question.getTopicPackages().get(0).getSubject().code);
                brushingModel.setmSubjectName(question.getTopicPackages().get(0).getSubject().name);
            }

            brushingModels.put(subjectBean, brushingModel);
        }
        return brushingModels;
    }



    public static  LinkedHashMap<SubjectBean, HomeTopicPackageQuestion> parseTopicPackageQuestions(String json)
            throws JSONException {

        // Text that is not valid JSON throws JSONException here.
        JSONObject defaultJson = new JSONObject(json);
        LinkedHashMap<SubjectBean, HomeTopicPackageQuestion> map = new LinkedHashMap<>();

        // A reply without a topicPackages key gives an empty map.
        if (defaultJson.has("topicPackages")) {
            String topicPackagesStr = defaultJson.optString("topicPackages");

            // optString returns the array as text, which Gson then parses into package objects.
            List<CommonTopicPackage> topicPackages = new Gson().fromJson(topicPackagesStr, new TypeToken<List<CommonTopicPackage>>() {
            }.getType());

            for (int i = 0; i < topicPackages.size(); i++) {
                // group the packages by subject
                SubjectBean subjectBean = new SubjectBean();
                // Each package must have a subject, since its code and name are read without a
                // check.
                subjectBean.setCode(topicPackages.get(i).getSubject().code);
                subjectBean.setName(topicPackages.get(i).getSubject().name);
                // Grouping depends on SubjectBean equality: packages merge into one entry only if
                // equals and hashCode treat beans with the same code and name as equal. Example:
                // packages for math, english, math give two entries, with math holding two
                // packages in their original order.
                HomeTopicPackageQuestion homeTopicPackageQuestion = map.get(subjectBean);
                if (homeTopicPackageQuestion == null) {
                    homeTopicPackageQuestion = new HomeTopicPackageQuestion();
                    homeTopicPackageQuestion.setTopicPackages(new ArrayList<CommonTopicPackage>());
                    // The shared fields are copied once per new group from the top level. Keys
                    // that are missing become empty strings through optString.
                    homeTopicPackageQuestion.setAnswerRecordDetail(defaultJson.optString("answerRecordDetail"));
                    homeTopicPackageQuestion.setAppHwCustomTag(defaultJson.optString("appHwCustomTag"));
                    homeTopicPackageQuestion.setHomework_schma(defaultJson.optString("homework_schma"));
                    homeTopicPackageQuestion.setHomeworkType(defaultJson.optString("homeworkType"));
                    map.put(subjectBean, homeTopicPackageQuestion);
                }
                homeTopicPackageQuestion.getTopicPackages().add(topicPackages.get(i));
            }
            return map;
        }
        return map;
    }


}
