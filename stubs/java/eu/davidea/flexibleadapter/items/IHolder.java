// Stand-in for FlexibleAdapter's IHolder: an item that wraps a model object.
package eu.davidea.flexibleadapter.items;

public interface IHolder<Model> {

    Model getModel();
}
