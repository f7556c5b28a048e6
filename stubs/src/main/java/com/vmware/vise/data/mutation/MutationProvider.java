// Stand-in for the web client framework's data service: a bean whose public methods are
// operations (add, apply, remove, ...) taking ([target,] spec) and returning the result.
package com.vmware.vise.data.mutation;

public interface MutationProvider {
}
