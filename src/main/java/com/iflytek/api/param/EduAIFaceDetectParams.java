/*
 * Holds the inputs for a face detection request: an image given as Base64 text or as a URL, plus a
 * comma-separated list of face attributes to return. FaceProperty supplies the attribute keys.
 * FaceFieldBuilder gathers chosen keys into a HashSet, so a repeated add has no effect, and
 * build() joins them into a string that can be passed to setFaceField. The order of keys in that
 * string follows HashSet iteration, not the order of the add calls.
 */
package com.iflytek.api.param;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class EduAIFaceDetectParams {
	private String faceField;
	private String imageBase64;
	private String imageUrl;


	public String getFaceField() {
		return faceField;
	}

	public String getImageBase64() {
		return imageBase64;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setFaceField(String faceField) {
		this.faceField = faceField;
	}

	public void setImageBase64(String imageBase64) {
		this.imageBase64 = imageBase64;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}


	public static class FaceProperty{
		public static String FACE_AGE = "age";
		public static String FACE_BEAUTY = "beauty";
		public static String FACE_SHAPE = "face_shape";
		public static String FACE_GENDER = "gender";
		public static String FACE_TYPE = "face_type";
		public static String FACE_GLASSES = "glasses";
		public static String FACE_EXPRESSION = "expression";
		public static String FACE_EMOTION = "emotion";
		public static String FACE_QUALITY = "quality";
		public static String FACE_EYE_STATUS = "eye_status";
		public static String FACE_MASK = "mask";
	}




	public static class FaceFieldBuilder{
		/**
		 * A HashSet, so calling addAge twice still leaves one "age" entry, and iteration order is
		 * not insertion order.
		 */
		Set<String> fields = new HashSet<>();

		public FaceFieldBuilder() {
		}

		public FaceFieldBuilder addAge(){
			fields.add(FaceProperty.FACE_AGE);
			return this;
		}

		public FaceFieldBuilder addBeauty(){
			fields.add(FaceProperty.FACE_BEAUTY);
			return this;
		}

		public FaceFieldBuilder addEmotion(){
			fields.add(FaceProperty.FACE_EMOTION);
			return this;
		}

		public FaceFieldBuilder addExpression(){
			fields.add(FaceProperty.FACE_EXPRESSION);
			return this;
		}

		public FaceFieldBuilder addEyeStatus(){
			fields.add(FaceProperty.FACE_EYE_STATUS);
			return this;
		}

		public FaceFieldBuilder addFaceShape(){
			fields.add(FaceProperty.FACE_SHAPE);
			return this;
		}

		public FaceFieldBuilder addFaceType(){
			fields.add(FaceProperty.FACE_TYPE);
			return this;
		}

		public FaceFieldBuilder addGender(){
			fields.add(FaceProperty.FACE_GENDER);
			return this;
		}

		public FaceFieldBuilder addGlasses(){
			fields.add(FaceProperty.FACE_GLASSES);
			return this;
		}

		public FaceFieldBuilder addMask(){
			fields.add(FaceProperty.FACE_MASK);
			return this;
		}

		public FaceFieldBuilder addQuality(){
			fields.add(FaceProperty.FACE_QUALITY);
			return this;
		}

		/**
		 * Appends each key followed by a comma, then cuts the last character. For example, {age,
		 * gender} gives "age,gender" or "gender,age", depending on hash order. It returns null,
		 * not an empty string, when nothing was added.
		 */
		public String build(){
			if(fields.size() > 0) {
				StringBuilder s = new StringBuilder();
				for(String key : fields) {
					s.append(key);
					s.append(",");
				}
				// This local String named fields hides the set field for the rest of the block.
				String fields = s.toString();
				if(!TextUtils.isEmpty(fields)) {
					// At least one key has been appended, so the string ends in a comma and the
					// isEmpty check cannot be false here; dropping one character removes exactly
					// that comma.
					fields = fields.substring(0, fields.length() - 1);
					return fields;
				}
			}
			return null;
		}

	}

}
