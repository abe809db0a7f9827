/*
 * HTTP verbs; requestSync builds calls only for GET and POST and returns null for PUT and DELETE.
 */
package com.yk.daguan.network;

public enum HTTPMethod {
    GET, POST, PUT, DELETE
}
