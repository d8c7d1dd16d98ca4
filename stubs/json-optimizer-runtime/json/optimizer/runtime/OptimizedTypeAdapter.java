package json.optimizer.runtime;

/**
 * Stand-in for the json.optimizer runtime's marker of the adapters that read and write fields by
 * index.
 */
public interface OptimizedTypeAdapter { }
