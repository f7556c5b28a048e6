package com.vmware.vcenter.deployment;

import com.vmware.vapi.bindings.ApiEnumeration;
import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.client.exception.BindingsException;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.BindingsUtil;
import com.vmware.vapi.std.LocalizableMessage;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * The ``QuestionTypes`` interface and its inner classes define many data types
 * used by the {@link Question} interface.
 */
public interface QuestionTypes {

    // Enum Class QuestionType
    /**
     * Values of this enumeration describe the valid
     * types of questions. 
     * @see Values
     */
    public final static class QuestionType extends ApiEnumeration<QuestionType> {


        /**
         * This is an enum-like class rather than a Java enum, so names outside Values can still be
         * held as instances. Only YES_NO, OK_CANCEL and ABORT_RETRY_IGNORE are predefined
         * constants.
         */
        private static final long serialVersionUID = 1L;
        
        /**
         * Enumeration of ``QuestionType``.
         * 
         * This is an enum like public final static class. 
         * To obtain a {@link QuestionType} with value [Value] use 
         * {@code {@link QuestionType}.[Value]}.
         *
         * @see QuestionType
         */
        
        public enum Values {
        
            /**
             * The question needs to be answered with ``Question.YES`` or
             * ``Question.NO``.
             * <pre>
             */
            YES_NO,
        
            /**
             * The question needs to be answered with ``Question.OK`` or
             * ``Question.CANCEL``.
             * <pre>
             */
            OK_CANCEL,
        
            /**
             * The question needs to be answered with ``Question.ABORT``,
             * ``Question.RETRY``, or ``Question.IGNORE``.
             * <pre>
             */
            ABORT_RETRY_IGNORE,

            /**
             * Unknown value in case enumeration was expanded.
             */
            _UNKNOWN,
        }

        /**
         * {@link QuestionType} with value <code>YES_NO</code>
         * 
         * @see #Values.YES_NO
         */
        public static final QuestionType YES_NO = new QuestionType(Values.YES_NO.name());
        /**
         * {@link QuestionType} with value <code>OK_CANCEL</code>
         * 
         * @see #Values.OK_CANCEL
         */
        public static final QuestionType OK_CANCEL = new QuestionType(Values.OK_CANCEL.name());
        /**
         * {@link QuestionType} with value <code>ABORT_RETRY_IGNORE</code>
         * 
         * @see #Values.ABORT_RETRY_IGNORE
         */
        public static final QuestionType ABORT_RETRY_IGNORE = new QuestionType(Values.ABORT_RETRY_IGNORE.name());

        /**
         * Private constructor, which can be used only from static context
         * as a replacement of enums.
         *
         * @param value enum value string corresponding to the enum name
         */
        private QuestionType(final String value) {
            // This constructor is used for the three constants and for every name valueOf does not
            // find. The name is stored exactly as given.
            super(value);
        }
        
        private QuestionType() {
            // An instance built this way carries the name "_UNKNOWN". getEnumValue maps it to
            // Values._UNKNOWN, and isUnknown returns true.
            super(Values._UNKNOWN.name());
        }
        

        /**
         * Return an array of all the defined enum values. The returned array
         * is cloned and it is safe to modify it.
         *
         * @return All the enum values.
         */
        public static QuestionType[] values() {
            // $VALUES holds only the three predefined constants, never _UNKNOWN. It is declared
            // after them because static initialisation runs in textual order; declared earlier, it
            // would hold nulls. The clone keeps callers from changing the shared array.
            return $VALUES.clone();
        }

        /**
         * Return the {@link QuestionType} instance corresponding to the given
         * enumeration value. If the string value is known (i.e. is a predefined
         * enum constant defined as public static field), the corresponding
         * constant is returned. Otherwise, a new {@link QuestionType} instance
         * is returned.
         *
         * @param value enum value
         * @return the {@link QuestionType} instance corresponding to this enum value
         * @throws NullPointerException if value is {@code null}
         *
         * @see QuestionType
         */
        public static QuestionType valueOf(final String value) {
            // The explicit check makes null fail with NullPointerException before the map lookup,
            // instead of depending on how the map treats null keys.
            if (value == null) {
                throw new NullPointerException();
            }

            // Only names present in $NAME_TO_VALUE_MAP return a shared constant.
            final QuestionType predef =
                    $NAME_TO_VALUE_MAP.get(value);
            if (predef != null) {
                return predef;
            } else {
                // Unknown names get a fresh instance on every call, so valueOf("FOO") ==
                // valueOf("FOO") is false. Comparing with == is meaningful only for the predefined
                // constants.
                return new QuestionType(value);
            }
        }

        /**
         * Test if this instance corresponds to a future value of the enumeration.
         * This method should return true iff {@link #getEnumValue()}
         * for this object returns {@link Values#_UNKNOWN}.
         *
         * @return true iff this instance corresponds to a future value
         */
        public boolean isUnknown() {
            // This is derived from the name on every call rather than stored. For example,
            // valueOf("FOO").isUnknown() is true, while YES_NO.isUnknown() is false.
            return (getEnumValue() == Values._UNKNOWN);
        }

        /**
         * Return the enum value for the name corresponding to this 
         * {@link QuestionType} instance.
         * This method will return {@link Values#_UNKNOWN} iff
         * {@link #isUnknown()} returns true.
         *
         * @return The enum value for the name corresponding to this object
         *
         * @see #valueOf
         */
        public Values getEnumValue() {
            try {
                // Values.valueOf is exact and case-sensitive. "OK_CANCEL" maps to OK_CANCEL, while
                // "ok_cancel" or "FOO" throws and is mapped to _UNKNOWN below. valueOf("_UNKNOWN")
                // also lands on _UNKNOWN, through the successful lookup.
                return Values.valueOf(this.name());
            } catch (final IllegalArgumentException e) {
                return Values._UNKNOWN;
            }
        }

        /**
         * This method is invoked during deserialization of a {@link QuestionType}
         * instance. It should return the corresponding predefined enum constant
         * if possible.
         * 
         * @return the actual {@link QuestionType} instance to be used.
         */
        private Object readResolve() {
            // This is the Java serialization hook. It replaces a deserialized instance with the
            // predefined constant of the same name, so == against YES_NO and the others still
            // holds after a round trip. Unknown names still yield a new instance.
            return QuestionType.valueOf(this.name());
        }

        /**
         * All the predefined values. Can be cloned.
         */
        private static final QuestionType[] $VALUES = {
            YES_NO,
            OK_CANCEL,
            ABORT_RETRY_IGNORE,
        };

        /**
         * The map using the string value of the enum as keys. This Map has to
         * be declared here in order to be initialized after the static enum
         * values.
         */
        private static final Map<String, QuestionType> $NAME_TO_VALUE_MAP =
                ApiEnumeration.buildNameMap($VALUES);
    }
    

    // Structured Class Question
    public final static class Question implements Serializable, StaticStructure {

        /**
         * The four static fields live in plain Java fields. __dynamicStructureFields holds the
         * wrapped StructValue with any extra fields. The two are merged only in _getDataValue.
         */
        private static final long serialVersionUID = 1L;
        
        
        /**
         * Identifier of the question.
         */
        private String id;
        
        /**
         * Question that has been asked.
         */
        private LocalizableMessage question;
        
        /**
         * Type of question that has been asked.
         */
        private QuestionType type;
        
        /**
         * The default answer for the question.
         * 
         * The default answer will be one of the following:
         * ``Question.YES`` for {@link QuestionType.Values#YES_NO}
         * ``Question.OK`` for {@link QuestionType.Values#OK_CANCEL}
         * ``Question.ABORT`` {@link QuestionType.Values#ABORT_RETRY_IGNORE}
         */
        private long defaultAnswer;
        

        /**
         * {@link com.vmware.vapi.data.StructValue} containing the actual
         * data for this Class object.
         */
        protected final StructValue __dynamicStructureFields;

        /**
         * Default constructor.
         */
        public  Question() {
            // Default construction wraps a new StructValue built with the name of
            // QuestionDefinitions.question.
            this(createEmptyStructValue());
        }

        /**
         * Construct Class instances from pre-created {@link
         * com.vmware.vapi.data.StructValue} instance. User code
         * should not use this constructor. The main use of this constructor is
         * create Class subclass with access to the underlying {@link
         * com.vmware.vapi.data.StructValue} instance.
         *
         * @param __dynamicStructureFieldsArg StructValue holding the data
         * @throws IllegalArgumentException If the argument is <code>null</code>
         */
        protected  Question(StructValue __dynamicStructureFieldsArg) {
            Validate.notNull(__dynamicStructureFieldsArg);
            // The reference is final: the StructValue given here is kept for the object's lifetime
            // and is changed in place by _setDynamicField.
            __dynamicStructureFields = __dynamicStructureFieldsArg;
        }

        /**
         * @return Identifier of the question.
         * 
         */
        
        public String getId() {
            return id;
        }

        /**
         * Set the "id" field for {@link QuestionTypes.Question}.
         * 
         * @param idArg Identifier of the question.
         */
        
        public void setId(String idArg) {
            id = idArg;
        }
        /**
         * @return Question that has been asked.
         * 
         */
        
        public LocalizableMessage getQuestion() {
            return question;
        }

        /**
         * Set the "question" field for {@link QuestionTypes.Question}.
         * 
         * @param questionArg Question that has been asked.
         */
        
        public void setQuestion(LocalizableMessage questionArg) {
            question = questionArg;
        }
        /**
         * @return Type of question that has been asked.
         * 
         */
        
        public QuestionType getType() {
            return type;
        }

        /**
         * Set the "type" field for {@link QuestionTypes.Question}.
         * 
         * @param typeArg Type of question that has been asked.
         */
        
        public void setType(QuestionType typeArg) {
            type = typeArg;
        }
        /**
         * @return The default answer for the question.
         * 
         */
        
        public long getDefaultAnswer() {
            return defaultAnswer;
        }

        /**
         * Set the "default_answer" field for {@link QuestionTypes.Question}.
         * 
         * @param defaultAnswerArg The default answer for the question.
         * 
         * The default answer will be one of the following:
         * ``Question.YES`` for {@link QuestionType.Values#YES_NO}
         * ``Question.OK`` for {@link QuestionType.Values#OK_CANCEL}
         * ``Question.ABORT`` {@link QuestionType.Values#ABORT_RETRY_IGNORE}
         */
        
        public void setDefaultAnswer(long defaultAnswerArg) {
            defaultAnswer = defaultAnswerArg;
        }
        /**
         * Get StructType for this class
         */
        public StructType _getType() {
            return QuestionDefinitions.question;
        }

        /**
         * Get StructValue for this class. StructValue instance that will be
         * fully constructed based on the fields that has been set on this
         * object.
         */
        public StructValue _getDataValue() {
            // The setters never write into __dynamicStructureFields. Static fields reach a
            // StructValue only here, written onto the result of copy() on each call.
            final StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        /**
         * Update the {@link StructValue} representing this object with the
         * data in this object.
         *
         * @param out StructValue to update.
         */
        protected void _updateDataValue(StructValue out) {
            // The wire names are snake_case ("default_answer") and must match the field names of
            // QuestionDefinitions.question, since getField looks them up by these strings.
            out.setField("id", BindingsUtil.toDataValue(id, _getType().getField("id")));
            out.setField("question", BindingsUtil.toDataValue(question, _getType().getField("question")));
            out.setField("type", BindingsUtil.toDataValue(type, _getType().getField("type")));
            // defaultAnswer is a primitive long, so an instance whose default answer was never set
            // is written as 0.
            out.setField("default_answer", BindingsUtil.toDataValue(defaultAnswer, _getType().getField("default_answer")));
        }

        /**
         * Validate this Class instance against its struct type.
         */
        public void _validate() {
            // This validates the merged value from _getDataValue, so it checks the current setter
            // values together with any dynamic fields.
            _getType().validate(_getDataValue());
        }

        /**
         * Compare this object with the specified Object for equality.
         *
         * @param o The object to be compared for equality with this object.
         * @return <tt>true</tt> if both objects represents the same data.
         */
        @Override()
        public boolean equals(final Object o) {
            return BindingsUtil.areEqual(this, o);
        }

        /**
         * Return a hash code value for this object.
         *
         * @return A hash code value for this object.
         */
        @Override()
        public int hashCode() {
            return BindingsUtil.computeHashCode(this);
        }

        /**
         * Returns a {@link String} representing this definition.
         *
         * @return A {@link String} representing this definition.
         */
        @Override()
        public String toString() {
            return BindingsUtil.convertToString(this,
                    __dynamicStructureFields);
        }
        /**
         * Returns true if the current instance has runtime type same as the specified type
         * @param clazz The class information for a {@link Structure} class
         * @return true If the runtime type of this instance is same as the type defined in clazz,
         *         false otherwise
         */
        public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
            return BindingsUtil.hasTypeNameOf(__dynamicStructureFields, clazz);
        }

        /**
         * Returns a new instance of type specified by clazz if the runtime type
         * of this instance matches the type for clazz
         * @param clazz The class info for a {@link Structure} class
         * @return Converted structure if the runtime type of this instance matches the type for clazz
         **/
        public <T extends Structure> T _convertTo(Class<T> clazz) {
            return BindingsUtil.convertTo(this, clazz);
        }


        public void _setDynamicField(String fieldName, DataValue fieldValue) {
            // Static field names such as "id" or "default_answer" are rejected with
            // BindingsException. A dynamic field therefore cannot collide with a field that
            // _updateDataValue writes.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        public com.vmware.vapi.data.DataValue _getDynamicField(String fieldName) {
            // This looks only in __dynamicStructureFields. A value set through setId or another
            // setter is not visible here unless the wrapped StructValue already held that field.
            if(!__dynamicStructureFields.getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
            }
            return __dynamicStructureFields.getField(fieldName);
        }

        public Set<String> _getDynamicFieldNames() {
            // This returns the wrapped StructValue's field names as they stand. Whether static
            // names appear depends on what that StructValue contained.
            return __dynamicStructureFields.getFieldNames();
        }

        public static StructType _getClassType() {
            return QuestionDefinitions.question;
        }

        public String _getCanonicalName() {
            return __dynamicStructureFields.getName();
        }

        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }


        public static Question _newInstance(StructValue value) {
            // This only wraps the given value. id, question, type and defaultAnswer stay null or
            // 0, and _getDataValue writes those values over the matching fields in its copy.
            return new Question(value);
        }

        /**
         * Utility method to create empty {@link
         * com.vmware.vapi.data.StructValue}
         * when default constructor is used in the subclasses.
         */
        private static StructValue createEmptyStructValue() {
            return new StructValue(QuestionDefinitions.question.getName());
        }

        /** Builder class for Question */
        public final static class Builder {

            /** Builder for QuestionTypes.Question.id invokation */
            private String id;
            /** Builder for QuestionTypes.Question.question invokation */
            private LocalizableMessage question;
            /** Builder for QuestionTypes.Question.type invokation */
            private QuestionType type;
            /** Builder for QuestionTypes.Question.defaultAnswer invokation */
            private long defaultAnswer;

            /**
             * Initialize the builder with mandatory parameters for Question
             */
            public Builder(String id,
                    LocalizableMessage question,
                    QuestionType type,
                    long defaultAnswer) {
                // The builder takes all four fields but checks none of them, so nulls are carried
                // into the built Question.
                this.id = id;
                this.question = question;
                this.type = type;
                this.defaultAnswer = defaultAnswer;
            }

            /**
             * Build the Question
             */
            public Question build() {
                // This goes through the public constructor and setters, so each build() returns a
                // new Question from the builder's current values. The builder can be reused.
                final Question toBeBuilt = new Question();

                toBeBuilt.setId(id);
                toBeBuilt.setQuestion(question);
                toBeBuilt.setType(type);
                toBeBuilt.setDefaultAnswer(defaultAnswer);

                return toBeBuilt;
            }
        }
    }
    // Structured Class Info
    public final static class Info implements Serializable, StaticStructure {

        /**
         * Info has one static field, questions. It uses the same split between Java fields and
         * __dynamicStructureFields as Question.
         */
        private static final long serialVersionUID = 1L;
        
        
        /**
         * List of questions currently requiring a response.
         */
        private List<Question> questions;
        

        /**
         * {@link com.vmware.vapi.data.StructValue} containing the actual
         * data for this Class object.
         */
        protected final StructValue __dynamicStructureFields;

        /**
         * Default constructor.
         */
        public  Info() {
            this(createEmptyStructValue());
        }

        /**
         * Construct Class instances from pre-created {@link
         * com.vmware.vapi.data.StructValue} instance. User code
         * should not use this constructor. The main use of this constructor is
         * create Class subclass with access to the underlying {@link
         * com.vmware.vapi.data.StructValue} instance.
         *
         * @param __dynamicStructureFieldsArg StructValue holding the data
         * @throws IllegalArgumentException If the argument is <code>null</code>
         */
        protected  Info(StructValue __dynamicStructureFieldsArg) {
            Validate.notNull(__dynamicStructureFieldsArg);
            __dynamicStructureFields = __dynamicStructureFieldsArg;
        }

        /**
         * @return List of questions currently requiring a response.
         * 
         */
        
        public List<Question> getQuestions() {
            return questions;
        }

        /**
         * Set the "questions" field for {@link QuestionTypes.Info}.
         * 
         * @param questionsArg List of questions currently requiring a response.
         */
        
        public void setQuestions(List<Question> questionsArg) {
            // The caller's list reference is stored as given. Later changes to that list show
            // through getQuestions and the next _getDataValue.
            questions = questionsArg;
        }
        /**
         * Get StructType for this class
         */
        public StructType _getType() {
            return QuestionDefinitions.info;
        }

        /**
         * Get StructValue for this class. StructValue instance that will be
         * fully constructed based on the fields that has been set on this
         * object.
         */
        public StructValue _getDataValue() {
            final StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        /**
         * Update the {@link StructValue} representing this object with the
         * data in this object.
         *
         * @param out StructValue to update.
         */
        protected void _updateDataValue(StructValue out) {
            // "questions" must match the field name in QuestionDefinitions.info.
            out.setField("questions", BindingsUtil.toDataValue(questions, _getType().getField("questions")));
        }

        /**
         * Validate this Class instance against its struct type.
         */
        public void _validate() {
            _getType().validate(_getDataValue());
        }

        /**
         * Compare this object with the specified Object for equality.
         *
         * @param o The object to be compared for equality with this object.
         * @return <tt>true</tt> if both objects represents the same data.
         */
        @Override()
        public boolean equals(final Object o) {
            return BindingsUtil.areEqual(this, o);
        }

        /**
         * Return a hash code value for this object.
         *
         * @return A hash code value for this object.
         */
        @Override()
        public int hashCode() {
            return BindingsUtil.computeHashCode(this);
        }

        /**
         * Returns a {@link String} representing this definition.
         *
         * @return A {@link String} representing this definition.
         */
        @Override()
        public String toString() {
            return BindingsUtil.convertToString(this,
                    __dynamicStructureFields);
        }
        /**
         * Returns true if the current instance has runtime type same as the specified type
         * @param clazz The class information for a {@link Structure} class
         * @return true If the runtime type of this instance is same as the type defined in clazz,
         *         false otherwise
         */
        public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
            return BindingsUtil.hasTypeNameOf(__dynamicStructureFields, clazz);
        }

        /**
         * Returns a new instance of type specified by clazz if the runtime type
         * of this instance matches the type for clazz
         * @param clazz The class info for a {@link Structure} class
         * @return Converted structure if the runtime type of this instance matches the type for clazz
         **/
        public <T extends Structure> T _convertTo(Class<T> clazz) {
            return BindingsUtil.convertTo(this, clazz);
        }


        public void _setDynamicField(String fieldName, DataValue fieldValue) {
            // This rejects "questions" and any other static field name of QuestionDefinitions.info
            // with BindingsException.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        public com.vmware.vapi.data.DataValue _getDynamicField(String fieldName) {
            if(!__dynamicStructureFields.getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
            }
            return __dynamicStructureFields.getField(fieldName);
        }

        public Set<String> _getDynamicFieldNames() {
            return __dynamicStructureFields.getFieldNames();
        }

        public static StructType _getClassType() {
            return QuestionDefinitions.info;
        }

        public String _getCanonicalName() {
            return __dynamicStructureFields.getName();
        }

        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }


        public static Info _newInstance(StructValue value) {
            // This only wraps the value. questions stays null until setQuestions is called.
            return new Info(value);
        }

        /**
         * Utility method to create empty {@link
         * com.vmware.vapi.data.StructValue}
         * when default constructor is used in the subclasses.
         */
        private static StructValue createEmptyStructValue() {
            return new StructValue(QuestionDefinitions.info.getName());
        }

        /** Builder class for Info */
        public final static class Builder {

            /** Builder for QuestionTypes.Info.questions invokation */
            private List<Question> questions;

            /**
             * Initialize the builder with mandatory parameters for Info
             */
            public Builder(List<Question> questions) {
                // The list reference is kept, so every Info built from this builder shares the
                // same list.
                this.questions = questions;
            }

            /**
             * Build the Info
             */
            public Info build() {
                final Info toBeBuilt = new Info();

                toBeBuilt.setQuestions(questions);

                return toBeBuilt;
            }
        }
    }
    // Structured Class AnswerSpec
    public final static class AnswerSpec implements Serializable, StaticStructure {

        /**
         * AnswerSpec is the single argument of answer. Both stub and server carry it under the
         * field name "spec".
         */
        private static final long serialVersionUID = 1L;
        
        
        /**
         * Identifier of the question being answered.
         */
        private String questionId;
        
        /**
         * Value of the answer.
         * 
         * Answer value will be one of the following:
         * ``Question.YES`` for {@link QuestionType.Values#YES_NO}
         * ``Question.OK`` for {@link QuestionType.Values#OK_CANCEL}
         * ``Question.ABORT`` {@link QuestionType.Values#ABORT_RETRY_IGNORE}
         */
        private long answerVal;
        

        /**
         * {@link com.vmware.vapi.data.StructValue} containing the actual
         * data for this Class object.
         */
        protected final StructValue __dynamicStructureFields;

        /**
         * Default constructor.
         */
        public  AnswerSpec() {
            this(createEmptyStructValue());
        }

        /**
         * Construct Class instances from pre-created {@link
         * com.vmware.vapi.data.StructValue} instance. User code
         * should not use this constructor. The main use of this constructor is
         * create Class subclass with access to the underlying {@link
         * com.vmware.vapi.data.StructValue} instance.
         *
         * @param __dynamicStructureFieldsArg StructValue holding the data
         * @throws IllegalArgumentException If the argument is <code>null</code>
         */
        protected  AnswerSpec(StructValue __dynamicStructureFieldsArg) {
            Validate.notNull(__dynamicStructureFieldsArg);
            __dynamicStructureFields = __dynamicStructureFieldsArg;
        }

        /**
         * @return Identifier of the question being answered.
         * 
         */
        
        public String getQuestionId() {
            return questionId;
        }

        /**
         * Set the "question_id" field for {@link QuestionTypes.AnswerSpec}.
         * 
         * @param questionIdArg Identifier of the question being answered.
         */
        
        public void setQuestionId(String questionIdArg) {
            questionId = questionIdArg;
        }
        /**
         * @return Value of the answer.
         * 
         */
        
        public long getAnswerVal() {
            return answerVal;
        }

        /**
         * Set the "answer_val" field for {@link QuestionTypes.AnswerSpec}.
         * 
         * @param answerValArg Value of the answer.
         * 
         * Answer value will be one of the following:
         * ``Question.YES`` for {@link QuestionType.Values#YES_NO}
         * ``Question.OK`` for {@link QuestionType.Values#OK_CANCEL}
         * ``Question.ABORT`` {@link QuestionType.Values#ABORT_RETRY_IGNORE}
         */
        
        public void setAnswerVal(long answerValArg) {
            // answerVal is a primitive long, so a spec made with the no-arg constructor and no
            // setAnswerVal call is written with answer_val 0.
            answerVal = answerValArg;
        }
        /**
         * Get StructType for this class
         */
        public StructType _getType() {
            return QuestionDefinitions.answerSpec;
        }

        /**
         * Get StructValue for this class. StructValue instance that will be
         * fully constructed based on the fields that has been set on this
         * object.
         */
        public StructValue _getDataValue() {
            final StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        /**
         * Update the {@link StructValue} representing this object with the
         * data in this object.
         *
         * @param out StructValue to update.
         */
        protected void _updateDataValue(StructValue out) {
            // The wire names "question_id" and "answer_val" differ from the Java field names and
            // must match QuestionDefinitions.answerSpec.
            out.setField("question_id", BindingsUtil.toDataValue(questionId, _getType().getField("question_id")));
            out.setField("answer_val", BindingsUtil.toDataValue(answerVal, _getType().getField("answer_val")));
        }

        /**
         * Validate this Class instance against its struct type.
         */
        public void _validate() {
            _getType().validate(_getDataValue());
        }

        /**
         * Compare this object with the specified Object for equality.
         *
         * @param o The object to be compared for equality with this object.
         * @return <tt>true</tt> if both objects represents the same data.
         */
        @Override()
        public boolean equals(final Object o) {
            return BindingsUtil.areEqual(this, o);
        }

        /**
         * Return a hash code value for this object.
         *
         * @return A hash code value for this object.
         */
        @Override()
        public int hashCode() {
            return BindingsUtil.computeHashCode(this);
        }

        /**
         * Returns a {@link String} representing this definition.
         *
         * @return A {@link String} representing this definition.
         */
        @Override()
        public String toString() {
            return BindingsUtil.convertToString(this,
                    __dynamicStructureFields);
        }
        /**
         * Returns true if the current instance has runtime type same as the specified type
         * @param clazz The class information for a {@link Structure} class
         * @return true If the runtime type of this instance is same as the type defined in clazz,
         *         false otherwise
         */
        public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
            return BindingsUtil.hasTypeNameOf(__dynamicStructureFields, clazz);
        }

        /**
         * Returns a new instance of type specified by clazz if the runtime type
         * of this instance matches the type for clazz
         * @param clazz The class info for a {@link Structure} class
         * @return Converted structure if the runtime type of this instance matches the type for clazz
         **/
        public <T extends Structure> T _convertTo(Class<T> clazz) {
            return BindingsUtil.convertTo(this, clazz);
        }


        public void _setDynamicField(String fieldName, DataValue fieldValue) {
            // For example, "question_id" throws BindingsException, while a name outside the static
            // set is stored in the wrapped StructValue.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        public com.vmware.vapi.data.DataValue _getDynamicField(String fieldName) {
            if(!__dynamicStructureFields.getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
            }
            return __dynamicStructureFields.getField(fieldName);
        }

        public Set<String> _getDynamicFieldNames() {
            return __dynamicStructureFields.getFieldNames();
        }

        public static StructType _getClassType() {
            return QuestionDefinitions.answerSpec;
        }

        public String _getCanonicalName() {
            return __dynamicStructureFields.getName();
        }

        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }


        public static AnswerSpec _newInstance(StructValue value) {
            // questionId and answerVal stay null and 0 here. Values held by the wrapped
            // StructValue are not read into them.
            return new AnswerSpec(value);
        }

        /**
         * Utility method to create empty {@link
         * com.vmware.vapi.data.StructValue}
         * when default constructor is used in the subclasses.
         */
        private static StructValue createEmptyStructValue() {
            return new StructValue(QuestionDefinitions.answerSpec.getName());
        }

        /** Builder class for AnswerSpec */
        public final static class Builder {

            /** Builder for QuestionTypes.AnswerSpec.questionId invokation */
            private String questionId;
            /** Builder for QuestionTypes.AnswerSpec.answerVal invokation */
            private long answerVal;

            /**
             * Initialize the builder with mandatory parameters for AnswerSpec
             */
            public Builder(String questionId,
                    long answerVal) {
                // Both values are required by the constructor signature, but neither is checked,
                // so a null questionId is carried into the built spec.
                this.questionId = questionId;
                this.answerVal = answerVal;
            }

            /**
             * Build the AnswerSpec
             */
            public AnswerSpec build() {
                final AnswerSpec toBeBuilt = new AnswerSpec();

                toBeBuilt.setQuestionId(questionId);
                toBeBuilt.setAnswerVal(answerVal);

                return toBeBuilt;
            }
        }
    }
}
