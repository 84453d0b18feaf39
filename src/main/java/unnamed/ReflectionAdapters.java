/*
 * Reflection helpers. The adapt methods return each reference unchanged, which compiles only
 * because each reference type already implements the matching reflected interface. The other
 * methods name function objects and create class and package references.
 */
package unnamed;

public class ReflectionAdapters {
   public ReflectedMutableProperty0 adaptMutableProperty0(MutablePropertyRef0 reference) {
      return reference;
   }

   public ReflectedMutableProperty1 adaptMutableProperty1(MutablePropertyRef1 reference) {
      return reference;
   }

   public ReflectedProperty0 adaptProperty0(PropertyRef0 reference) {
      return reference;
   }

   public ReflectedProperty1 adaptProperty1(PropertyRef1 reference) {
      return reference;
   }

   public ReflectedProperty2 adaptProperty2(PropertyRef2 reference) {
      return reference;
   }

   public ReflectedFunction adaptFunction(FunctionRef reference) {
      return reference;
   }

   public String getLambdaName(LambdaObject lam) {
      return this.getInterfaceName(lam);
   }

   public String getInterfaceName(FunctionObject fun) {
      // Takes the first generic interface of the object's class and strips the function package
      // prefix. For example, kotlin.jvm.functions.Function1<java.lang.String, kotlin.Unit> becomes
      // Function1<java.lang.String, kotlin.Unit>. A class with no interfaces throws
      // ArrayIndexOutOfBoundsException here.
      String signature = fun.getClass().getGenericInterfaces()[0].toString();
      if (signature.startsWith("kotlin.jvm.functions.")) {
         signature = signature.substring("kotlin.jvm.functions.".length());
      }

      return signature;
   }

   public ReflectedClass createClassRef(Class klass) {
      return new ClassRef(klass);
   }

   public ReflectedContainer createNamedRef(Class klass, String name) {
      return new PackageRef(klass, name);
   }
}
