/*
 * Builds a vSphere property collector FilterSpec step by step. startingFrom adds the objects where
 * collection begins, lookFor adds the types and properties to return, and the search-path methods
 * add traversal specs that lead from those objects to others. Each of these calls only fills the
 * builder's lists or its single traversalSpec field. build must come last: it wires the gathered
 * selection specs under traversalSpec, hangs that traversal on every starting object, and copies
 * the lists into the FilterSpec. build changes the stored specs in place.
 */
package com.vmware.appliance.infraprofile.vc.inventory.util;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.FilterSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.ObjectSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.PropertySpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.SelectionSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.TraversalSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class FilterSpecBuilder {

    private List<PropertySpec> propSpecs;
    private List<SelectionSpec> selectionSpecs;
    private List<ObjectSpec> objectSpecs;
    private TraversalSpec traversalSpec;

    /**
     * Starts with empty lists and no traversal. A build with no appendSearchPath call therefore
     * leaves the object specs unskipped, so the starting objects themselves are reported.
     */
    private FilterSpecBuilder() {
        propSpecs = new ArrayList<>();
        objectSpecs = new ArrayList<>();
        selectionSpecs = new ArrayList<>();
        traversalSpec = null;
    }

    public static FilterSpecBuilder newInstance() {
        return new FilterSpecBuilder();
    }

    /**
     * Walks down by taking the first entry of each select set until it reaches a spec with none,
     * and returns that deepest spec, or null for null input. Each first entry is cast to
     * TraversalSpec, so a plain SelectionSpec along the chain raises ClassCastException.
     */
    private TraversalSpec getLastTraversalSpec(TraversalSpec tSpec) {
        TraversalSpec lastSpec;
        if (tSpec == null) {
            return null;
        }
        lastSpec = tSpec;
        while (lastSpec.getSelectSet() != null) {
            lastSpec = (TraversalSpec) lastSpec.getSelectSet()[0];
        }
        return lastSpec;
    }

    public FilterSpecBuilder startingFrom(ManagedObjectReference moref) {
        ObjectSpec objectSpec = new ObjectSpec();
        objectSpec.setObj(moref);
        // Skip is false so that the starting object is reported, unless build later attaches a
        // traversal and flips it.
        objectSpec.setSkip(false);
        objectSpecs.add(objectSpec);
        return this;
    }

    public FilterSpecBuilder lookFor(String managedObjectType, String... properties) {
        PropertySpec propSpec = new PropertySpec();
        // getTypeName returns null for a name that the VMODL type map does not know.
        propSpec.setType(VcInventoryUtil.getTypeName(managedObjectType));
        // With no property names the path set stays unset, and because all is false no property
        // values are requested for this type.
        if (Objects.nonNull(properties) && properties.length > 0) {
            propSpec.setPathSet(properties);
        }
        propSpec.setAll(false);
        propSpecs.add(propSpec);
        return this;
    }

    public FilterSpecBuilder appendSearchPath(String managedObjectType, String path, String selectSet) {

        // Replaces any traversal set by an earlier call, so only the last appendSearchPath becomes
        // the root traversal in build. The spec is then named after its own selectSet reference,
        // which lets it refer back to itself. For example, appendSearchPath("Folder",
        // "childEntity", "visitFolders") yields a spec named visitFolders that again selects
        // visitFolders, so the collector recurses through nested folders.
        traversalSpec = createTraversalSpec(managedObjectType, path, selectSet);

        // Set name for SelectionSpec
        traversalSpec.setName(selectSet);

        return this;
    }

    public FilterSpecBuilder addSearchPath(String managedObjectType, String path, String selectSet) {

        TraversalSpec newTraversalSpec = createTraversalSpec(managedObjectType, path, selectSet);

        selectionSpecs.add(newTraversalSpec);

        return this;
    }

    public FilterSpecBuilder addSearchPath(String managedObjectType, String path,
            final SelectionSpec... selectSet) {
        // The random UUID makes every generated name distinct, so two traversals over the same
        // type and path never clash when specs are referenced by name.
        String name = "traverse-" + managedObjectType + "-" + path + "-"
                + UUID.randomUUID();

        TraversalSpec newTraversalSpec = new TraversalSpec(name,
                VcInventoryUtil.getTypeName(managedObjectType), path, false, selectSet);

        selectionSpecs.add(newTraversalSpec);

        return this;
    }

    private void buildSelectSet() {

        SelectionSpec[] selectSet = null;
        // If selectset exists in the first traversalspec, it will be part of the compiled selection set array
        // to be used for each of the specified starting object mo.
        if (Objects.nonNull(traversalSpec)) {

            // The root's own select set, the single name reference made in appendSearchPath, is
            // merged with every spec added by addSearchPath. The combined array becomes the root's
            // select set, so the root can continue along any of them.
            selectionSpecs.addAll(Arrays.asList(traversalSpec.getSelectSet()));
            SelectionSpec[] itemsArray = new SelectionSpec[selectionSpecs.size()];
            traversalSpec.setSelectSet(selectionSpecs.toArray(itemsArray));
            selectSet = new SelectionSpec[] {
                    traversalSpec };
        }

        // Set the complete selection spec array for every starting mo.
        if (Objects.nonNull(selectSet)) {
            for (ObjectSpec objSpec : objectSpecs) {
                objSpec.setSelectSet(selectSet);
                // Setting skip to true keeps the starting objects themselves out of the results;
                // only objects reached through the traversal are reported.
                objSpec.setSkip(true);
            }
        }

    }

    private TraversalSpec createTraversalSpec(final String typeName, final String path,
            final String selectSet) {
        // Wraps the name in a SelectionSpec, which points by name to a traversal spec, and gives
        // the new spec that one-element select set.
        return createTraversalSpec(typeName, path, new SelectionSpec(selectSet));
    }

    private TraversalSpec createTraversalSpec(final String wsdlTypeName, final String path,
            final SelectionSpec... selectSet) {
        String name = "traverse-" + wsdlTypeName + "-" + path + "-"
                + UUID.randomUUID();
        return new TraversalSpec(name, VcInventoryUtil.getTypeName(wsdlTypeName), path, false, selectSet);
    }

    public FilterSpec build() {
        buildSelectSet();

        boolean reportMissingObjects = true;
        return new FilterSpec(
                propSpecs.toArray(new PropertySpec[propSpecs.size()]),
                objectSpecs.toArray(new ObjectSpec[objectSpecs.size()]),
                reportMissingObjects);
    }
}
