/*
 * Builds the StructType metadata of the question service once, at class initialization: the
 * question, info and answer_spec structures, plus an input structure and an output type for each
 * of the two operations. Each structure's fields go into a LinkedHashMap keyed by wire name, next
 * to a map from that name to its Java property and accessor names. Links between structures are
 * TypeReference objects whose resolve() reads the target only when it is called, so the order of
 * the static initializers does not matter for them.
 */
package com.vmware.vcenter.deployment;

import com.vmware.vapi.bindings.type.EnumType;
import com.vmware.vapi.bindings.type.IntegerType;
import com.vmware.vapi.bindings.type.ListType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.bindings.type.VoidType;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.data.ConstraintValidator;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Static type metadata of the {@code com.vmware.vcenter.deployment.question} service: the
 * structures of {@link QuestionTypes} and each operation's input structure and output type, as
 * the skeletons read them.
 */
public class QuestionDefinitions {

    /**
     * Static fields run in the order written, and each Init method below is called once, from
     * here.
     */
    public static final StructType question = questionInit();

    public static final StructType info = infoInit();

    public static final StructType answerSpec = answerSpecInit();

    public static final StructType __getInput = __getInputInit();

    /**
     * get returns an info structure; the reference reads the info field on resolve() instead of
     * holding it.
     */
    public static final Type __getOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return info;
        }
    };

    public static final StructType __answerInput = __answerInputInit();

    /**
     * answer returns nothing, matching the void answer methods of Question.
     */
    public static final Type __answerOutput = new VoidType();

    private static StructType questionInit() {
        StructType.FieldNameDetails details = null;
        List<ConstraintValidator> validators = null;
        // LinkedHashMap keeps the fields in the order they are put: id, question, type,
        // default_answer.
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        fields.put("id", new StringType());
        details = new StructType.FieldNameDetails("id", "id", "getId", "setId");
        fieldNameDetails.put(details.getCanonicalName(), details);
        // Points at the localizable message structure of another package, which is looked up only
        // when resolve() is called.
        fields.put("question", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return com.vmware.vapi.std.StructDefinitions.localizableMessage;
            }
        });
        details = new StructType.FieldNameDetails("question", "question", "getQuestion", "setQuestion");
        fieldNameDetails.put(details.getCanonicalName(), details);
        // The enum type carries both its wire name and the Java enum QuestionTypes.QuestionType it
        // binds to.
        fields.put("type", new EnumType("com.vmware.vcenter.deployment.question.question_type", QuestionTypes.QuestionType.class));
        details = new StructType.FieldNameDetails("type", "type", "getType", "setType");
        fieldNameDetails.put(details.getCanonicalName(), details);
        fields.put("default_answer", new IntegerType());
        // Each field is followed by its names entry. Here the wire name default_answer pairs with
        // the property defaultAnswer and the accessors getDefaultAnswer and setDefaultAnswer.
        details = new StructType.FieldNameDetails("default_answer", "defaultAnswer", "getDefaultAnswer", "setDefaultAnswer");
        // The key is the details' canonical name, so each wire name appears once.
        fieldNameDetails.put(details.getCanonicalName(), details);
        return new StructType("com.vmware.vcenter.deployment.question.question", fields, QuestionTypes.Question.class, validators, false, null, fieldNameDetails);
    }

    private static StructType infoInit() {
        StructType.FieldNameDetails details = null;
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        // A list whose elements resolve to the question structure built above.
        fields.put("questions", new ListType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return question;
            }
        }));
        details = new StructType.FieldNameDetails("questions", "questions", "getQuestions", "setQuestions");
        fieldNameDetails.put(details.getCanonicalName(), details);
        return new StructType("com.vmware.vcenter.deployment.question.info", fields, QuestionTypes.Info.class, validators, false, null, fieldNameDetails);
    }

    private static StructType answerSpecInit() {
        StructType.FieldNameDetails details = null;
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        // The spec carries the identifier of the question being answered and the chosen value as
        // an integer.
        fields.put("question_id", new StringType());
        details = new StructType.FieldNameDetails("question_id", "questionId", "getQuestionId", "setQuestionId");
        fieldNameDetails.put(details.getCanonicalName(), details);
        fields.put("answer_val", new IntegerType());
        details = new StructType.FieldNameDetails("answer_val", "answerVal", "getAnswerVal", "setAnswerVal");
        fieldNameDetails.put(details.getCanonicalName(), details);
        return new StructType("com.vmware.vcenter.deployment.question.answer_spec", fields, QuestionTypes.AnswerSpec.class, validators, false, null, fieldNameDetails);
    }

    /**
     * get takes no parameters, so its input structure has no fields. Input structures use a plain
     * HashMap and pass no names map.
     */
    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __answerInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // The single parameter is named spec, as in answer(QuestionTypes.AnswerSpec spec), and it
        // resolves to answerSpec.
        fields.put("spec", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return answerSpec;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}
