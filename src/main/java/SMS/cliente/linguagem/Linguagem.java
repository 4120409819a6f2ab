package SMS.cliente.linguagem;

import SMS.cliente.persistencia.ClientePersistencia;

import java.io.File;
import java.io.FileInputStream;
import java.util.PropertyResourceBundle;

import org.reconcavo.comum.log.Log;

/**
 * <p> Classe responsavel pela lingua utilizada no Cliente do SMS.</p>
 * <p> Padrao Singleton de inicialização eager </p>
 */
public class Linguagem {
     /**
	 * Atributo responsavel pela instancia da classe a ser utilizada (Singleton).
	 */
     public static final Linguagem instancia = new Linguagem();
     
     /**
	 * Atributo com as mensagens do idioma a ser utilizado.
	 */
	private PropertyResourceBundle property= null; 
	
	/** Construtor Privado, pois nao eh instanciado na classe externa.
	 * */	
    private Linguagem(){
    	// Because the instance is created eagerly, this runs when the class is first used, so
    	// getProperty() is already filled or left null by then.
    	setProperty();
    }
     
    /**
     * Método de acesso a instancia da classe. 
     * @return Retorna a instancia unica.
     */
    public static Linguagem  getInstancia(){
	   return instancia ;
	}
        
	/**
     * Método de acesso ao atributo property. 
     * @return Retorna o atributo property.
     */
    public PropertyResourceBundle getProperty(){
	 return this.property;
	}
    /**
    * Método de alteração do atributo property. 
    * @param property Objeto a ser alterado o valor.
    */
   public void setProperty(PropertyResourceBundle property){
	  this.property = property;
	}
    
   
   /**
	 * Método que configura o atributo de propriedade que indica o idioma da aplicação a ser utilizado.
	 */
   public void setProperty(){
	   // If the stored value is not a number, parsing fails before any file is opened, so property
	   // keeps its previous value (null on the first call).
	   try {
		   int idioma = Integer.parseInt( ClientePersistencia.getInstancia().getPropertyIdioma() );
			 // The _br file is loaded first as the default and kept for every value except 1. Both
			 // files are resolved under user.dir, so the working directory decides which files are
			 // found.
			 try (FileInputStream arquivo = new FileInputStream(new File(System.getProperty("user.dir")+File.separator+"configuracoes"+File.separator+"ApplicationResources_br.properties"))) {
				 property = new PropertyResourceBundle(arquivo);
			 }
			if(idioma == ClientePersistencia.INGLES)
			{
			 	// Only idioma == 1 replaces the default with the base ApplicationResources file.
			 	try (FileInputStream arquivo = new FileInputStream(new File(System.getProperty("user.dir")+File.separator+"configuracoes"+File.separator+"ApplicationResources.properties"))) {
			 		property = new PropertyResourceBundle(arquivo);
			 	}
			}
			}catch(Exception e){
			    Log.getInstancia().addLog(this, e.getMessage(), Log.Priority.ERROR, e);
		  	    System.out.println("Arquivos de Idiomas nao encontrado: "+e);
			}
   }
}
