package com.zalrodex.movil.services;

/**
 * An empty class that declares no fields or methods.
 */
public class Service {
}
