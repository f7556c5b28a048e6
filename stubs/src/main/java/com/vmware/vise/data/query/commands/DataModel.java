// Stand-in for the web client framework's data models: classes whose @Property fields the data
// fetch command fills with the properties of an object.
package com.vmware.vise.data.query.commands;

public abstract class DataModel {
}
