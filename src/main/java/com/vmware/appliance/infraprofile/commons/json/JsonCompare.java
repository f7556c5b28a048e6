/*
 * Deep-compares two Gson trees and can record the mismatched values in two diff objects, keyed by
 * slash-separated paths. Objects are compared key by key through recursion. Arrays are compared as
 * unordered collections, where each target item can be matched only once. Primitives are compared
 * with Gson equals. compare() throws the diffs away, and the four-argument overload starts from an
 * empty path.
 */
package com.vmware.appliance.infraprofile.commons.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;

public class JsonCompare {

    private static final String SUB_PATH_SEP = "/";

    /**
     * Passes throwaway diff objects, so only the boolean result matters.
     */
    public static  boolean compare(JsonElement srcElement, JsonElement targetElement) {
        return compareAndPrepareDiff(srcElement, targetElement, new JsonObject(), new JsonObject(), new String());
    }

    public static  boolean compareAndPrepareDiff(JsonElement srcElement, JsonElement targetElement, JsonObject srcDiff, JsonObject targetDiff) {
        return compareAndPrepareDiff(srcElement, targetElement, srcDiff, targetDiff, new String());
    }


    public static  boolean compareAndPrepareDiff(JsonElement srcElement, JsonElement targetElement, JsonObject srcDiff, JsonObject targetDiff, String currentSubPath) {
        boolean isEqual = true;

        // These are Java nulls, as returned for a key missing from the target object. Two nulls
        // are equal, and one null is unequal, with no diff entry written.
        if (srcElement == null || targetElement == null) {
            // eg: "foo" vs null
            return (srcElement == null && targetElement == null);
        }

        if (srcElement.isJsonObject() && targetElement.isJsonObject()) {
            final Set<Map.Entry<java.lang.String, JsonElement>> srcEntries = srcElement.getAsJsonObject().entrySet();
            final Set<Map.Entry<java.lang.String, JsonElement>> targetEntries = targetElement.getAsJsonObject().entrySet();
            final JsonObject json2obj = (JsonObject) targetElement;

            // When the key counts differ, the method returns false at once and records nothing for
            // the children.
            if (srcEntries == null || targetEntries == null
                    || targetEntries.size() != srcEntries.size()) {
                return false;
            }

            // The loop does not stop at the first mismatch, so every differing child still gets
            // its diff entry.
            for (Map.Entry<java.lang.String, JsonElement> entry : srcEntries) {

                // addSubPathSeparator adds "/" only once, so the key is appended to a clean
                // prefix. For example, "a" plus key "b" gives "a/b", and the root gives just "b".
                currentSubPath = addSubPathSeparator(currentSubPath);
                final String jsonObjectSubPath = currentSubPath + entry.getKey();

                boolean keyValueResult = compareAndPrepareDiff(entry.getValue(), json2obj.get(entry.getKey()), srcDiff, targetDiff, jsonObjectSubPath);

                isEqual = isEqual && keyValueResult;
            }

        } else if (srcElement.isJsonArray() && targetElement.isJsonArray()) {
            final JsonArray sourceJsonArray = srcElement.getAsJsonArray();
            final JsonArray targetJsonArray = targetElement.getAsJsonArray();
            int index = 0;
            // Works on deep copies so that removing matched items never changes the caller's
            // arrays.
            JsonArray copySourceJsonArray = sourceJsonArray.deepCopy();
            JsonArray copyTargetJsonArray = targetJsonArray.deepCopy();

            for (final JsonElement srcItem : copySourceJsonArray) {
                boolean flag = false;
                for (final JsonElement targetItem : copyTargetJsonArray) {
                    // Trial matches pass null diffs, so failed pairings leave no entries.
                    flag = compareAndPrepareDiff(srcItem, targetItem, null, null, currentSubPath);
                    if (flag) {
                        // Removing the matched item pairs items one to one. For example, [1,1]
                        // against [1,2]: the first 1 takes the 1, and the second 1 finds only 2,
                        // so it is recorded at index 1.
                        copyTargetJsonArray.remove(targetItem);
                        break;
                    }
                }

                if (!flag) {
                    currentSubPath = addSubPathSeparator(currentSubPath);
                    // The path ends with the item's position in the source array, for example
                    // "list/1".
                    addElemetInDriffResult(srcDiff, srcItem, currentSubPath + index);
                }
                index++;
                isEqual = isEqual && flag;
            }

            // Runs the one-to-one matching again in each direction. The second pass records target
            // items that have no partner in targetDiff. For example, [1] against [1,1] passes the
            // source side but fails on the target's second 1.
            isEqual = compareArrayElement(sourceJsonArray, targetJsonArray, currentSubPath, srcDiff, isEqual);
            isEqual = compareArrayElement(targetJsonArray, sourceJsonArray, currentSubPath, targetDiff, isEqual);

        }
        else if (srcElement.isJsonNull() && targetElement.isJsonNull()) {
            return true;
        } else if (srcElement.isJsonPrimitive() && targetElement.isJsonPrimitive()) {
            // Differing primitives are written to both diffs under the same path, so the two sides
            // can be read together.
            final boolean equalPrimitive = srcElement.equals(targetElement);
            if (!equalPrimitive) {
                addElemetInDriffResult(srcDiff, srcElement, currentSubPath);
                addElemetInDriffResult(targetDiff, targetElement, currentSubPath);
            }
            return equalPrimitive;
        } else {
            // Mismatched kinds, such as an object against an array, return false without any diff
            // entry.
            return false;
        }
        return isEqual;
    }

    /**
     * Matches items in one direction only and ANDs the outcome into previousResult. The recorded
     * path uses the index in the source array.
     */
    private static boolean compareArrayElement(JsonArray sourceJsonArray, JsonArray targetJsonArray, String currentSubPath, JsonObject diff, boolean previousResult) {
        int index = 0;
        JsonArray copySourceJsonArray = sourceJsonArray.deepCopy();
        JsonArray copyTargetJsonArray = targetJsonArray.deepCopy();

        for (final JsonElement srcItem : copySourceJsonArray) {
            boolean flag = false;
            for (final JsonElement targetItem : copyTargetJsonArray) {
                flag = compareAndPrepareDiff(srcItem, targetItem, null, null, currentSubPath);
                if (flag) {
                    copyTargetJsonArray.remove(targetItem);
                    break;
                }
            }

            if (!flag) {
                currentSubPath = addSubPathSeparator(currentSubPath);
                addElemetInDriffResult(diff, srcItem, currentSubPath + index);
            }
            index++;
            previousResult = previousResult && flag;
        }
        return previousResult;
    }

    /**
     * A null diff means the result is not wanted. Because entries are keyed by path, a second
     * entry for the same path replaces the first.
     */
    private static void addElemetInDriffResult(JsonObject diffResult, JsonElement jsonElement, String elementPath) {
        if (diffResult != null) {
            diffResult.add(elementPath, jsonElement);
        }
    }


    /**
     * For example, "" stays "", "a" becomes "a/", and "a/" is unchanged. A null path is returned
     * as null.
     */
    public static String addSubPathSeparator(String subPath) {

        if (subPath != null && !subPath.isEmpty() && !subPath.endsWith(SUB_PATH_SEP)) {
            subPath += SUB_PATH_SEP;
        }
        return subPath;
    }
}
