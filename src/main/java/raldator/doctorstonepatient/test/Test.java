/*
 * Prints an empty Property list as JSON through Gson; print assigns a fresh empty list each call,
 * so the output is always [].
 */
package raldator.doctorstonepatient.test;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import raldator.doctorstonepatient.bean.Property;

public class Test {

    public List<Property> properties ;
    public void print(){
        properties = new ArrayList<>();
        Gson gson = new Gson();
        System.out.println(gson.toJson(properties));
    }

    public static void main(String[] args) {
        new Test().print();
    }
}
